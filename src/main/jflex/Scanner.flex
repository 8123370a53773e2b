package syvorix.cup_parser;

import java_cup.runtime.Symbol;

%%

%class Scanner
%public
%cupsym ParserSym
%cup
%char
%yylexthrow SyntaxParserException

%{
	private Symbol symbol(int type) {
		return new Symbol(type, (int) yychar, (int) yychar + yylength());
	}

	private Symbol symbol(int type, Object value) {
		return new Symbol(type, (int) yychar, (int) yychar + yylength(), value);
	}
%}

%eofval{
	return symbol(ParserSym.EOF);
%eofval}

%%

"("        { return symbol(ParserSym.LPAREN); }
")"        { return symbol(ParserSym.RPAREN); }
"["        { return symbol(ParserSym.LPAREN2); }
"]"        { return symbol(ParserSym.RPAREN2); }
"{"        { return symbol(ParserSym.LPAREN3); }
"}"        { return symbol(ParserSym.RPAREN3); }
"," | ";"  { return symbol(ParserSym.SEMI); }
"true"     { return symbol(ParserSym.TRUE); }
"false"    { return symbol(ParserSym.FALSE); }
"!"        { return symbol(ParserSym.NOT); }
"/\\"      { return symbol(ParserSym.AND); }
"\\/"      { return symbol(ParserSym.OR); }
"->"       { return symbol(ParserSym.IMPLIES); }
"<->"      { return symbol(ParserSym.EQUALS); }
"X"        { return symbol(ParserSym.NEXT); }
"Y"        { return symbol(ParserSym.WNEXT); }
"G"        { return symbol(ParserSym.GLOBALLY); }
"F"        { return symbol(ParserSym.FUTURE); }
"U"        { return symbol(ParserSym.UNTIL); }
"W"        { return symbol(ParserSym.WUNTIL); }
"R"        { return symbol(ParserSym.RELEASES); }
"X_"       { return symbol(ParserSym.TNEXT); }
"Y_"       { return symbol(ParserSym.TWNEXT); }
"G_"       { return symbol(ParserSym.TGLOBALLY); }
"F_"       { return symbol(ParserSym.TFUTURE); }
"U_"       { return symbol(ParserSym.TUNTIL); }
"W_"       { return symbol(ParserSym.TWUNTIL); }
"R_"       { return symbol(ParserSym.TRELEASES); }
[a-z][A-Za-z0-9_.]* { return symbol(ParserSym.ID, yytext()); }
[0-9]+     { return symbol(ParserSym.NUMBER, Integer.valueOf(yytext())); }
[ \t\r\n\f]+ { }
[^]        { throw new SyntaxParserException("Illegal character '" + yytext() + "' at character " + yychar); }
