/*
 * Integer kinds for the grammar's terminal tokens. The 32 constants take the distinct values 0 to
 * 31, with EOF at 0 and error at 1. Interface fields are implicitly static, so these can be read
 * as ParserSym.AND without any instance.
 */
package syvorix.cup_parser;

public interface ParserSym {
	public final int RELEASES = 22;
    public final int AND = 12;
    public final int OR = 13;
    public final int RPAREN = 3;
    public final int SEMI = 8;
    public final int LPAREN3 = 6;
    public final int NOT = 11;
    public final int LPAREN2 = 4;
    public final int WUNTIL = 21;
    public final int TRUE = 9;
    public final int FUTURE = 19;
    public final int IMPLIES = 14;
    public final int LPAREN = 2;
    public final int ID = 30;
    public final int TFUTURE = 26;
    public final int TGLOBALLY = 25;
    public final int GLOBALLY = 18;
    public final int EQUALS = 15;
    public final int NUMBER = 31;
    public final int EOF = 0;
    public final int WNEXT = 17;
    public final int FALSE = 10;
    public final int error = 1;
    public final int UNTIL = 20;
    public final int TNEXT = 23;
    public final int TWNEXT = 24;
    public final int RPAREN3 = 7;
    public final int RPAREN2 = 5;
    public final int TWUNTIL = 28;
    public final int TUNTIL = 27;
    public final int TRELEASES = 29;
    public final int NEXT = 16;
}
