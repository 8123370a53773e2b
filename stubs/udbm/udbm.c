/*
 * Stand-in for the native library udbm, which no registry serves: a small working
 * replacement of the natives that syvorix.dbm.swig.udbm_intJNI declares.
 *
 * A zone is a difference-bound matrix over clocks 0..dim-1, clock 0 the constant 0: entry
 * (i, j) bounds x_i - x_j. It is kept closed (shortest paths), so emptiness and inclusion are
 * read off it. A federation is a list of non-empty zones, their union.
 *
 * A bound is encoded as raw = 2 * value + (strict ? 0 : 1), so a smaller raw is a tighter bound;
 * INF means no bound.
 */
#include <jni.h>
#include <limits.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef int raw_t;

#define INF INT_MAX
#define LE_ZERO 1
#define RAW(value, strict) (2 * (value) + ((strict) ? 0 : 1))
#define VALUE(raw) ((raw) >> 1)
#define STRICT(raw) (((raw) & 1) == 0)

typedef struct {
	int size;
	int *values;
} ints_t;

typedef struct {
	int size;
	double *values;
} doubles_t;

typedef struct {
	int size;
	char **names;
} names_t;

typedef struct {
	int i, j;
	raw_t raw;
} constraint_t;

typedef struct {
	int dim;
	int count;
	int capacity;
	raw_t **zones;
} fed_t;

#define JNI(name) JNICALL Java_syvorix_dbm_swig_udbm_1intJNI_##name
#define PTR(type, handle) ((type *) (intptr_t) (handle))
#define HANDLE(pointer) ((jlong) (intptr_t) (pointer))
#define AT(zone, dim, i, j) ((zone)[(i) * (dim) + (j)])

static raw_t add(raw_t a, raw_t b) {
	if (a == INF || b == INF)
		return INF;
	return a + b - ((a | b) & 1);
}

/* Closes the zone by shortest paths; answers whether it is non-empty. */
static int close_zone(raw_t *z, int dim) {
	for (int k = 0; k < dim; k++)
		for (int i = 0; i < dim; i++)
			for (int j = 0; j < dim; j++) {
				raw_t via = add(AT(z, dim, i, k), AT(z, dim, k, j));
				if (via < AT(z, dim, i, j))
					AT(z, dim, i, j) = via;
			}
	for (int i = 0; i < dim; i++)
		if (AT(z, dim, i, i) < LE_ZERO)
			return 0;
	return 1;
}

static raw_t *new_zone(int dim) {
	return malloc(sizeof(raw_t) * dim * dim);
}

static raw_t *copy_zone(const raw_t *z, int dim) {
	raw_t *copy = new_zone(dim);
	memcpy(copy, z, sizeof(raw_t) * dim * dim);
	return copy;
}

/* All clocks >= 0. */
static raw_t *init_zone(int dim) {
	raw_t *z = new_zone(dim);
	for (int i = 0; i < dim; i++)
		for (int j = 0; j < dim; j++)
			AT(z, dim, i, j) = (i == j || i == 0) ? LE_ZERO : INF;
	return z;
}

static int zone_le(const raw_t *a, const raw_t *b, int dim) {
	for (int i = 0; i < dim * dim; i++)
		if (a[i] > b[i])
			return 0;
	return 1;
}

static fed_t *new_fed(int dim) {
	fed_t *f = calloc(1, sizeof(fed_t));
	f->dim = dim;
	return f;
}

static void clear_fed(fed_t *f) {
	for (int i = 0; i < f->count; i++)
		free(f->zones[i]);
	f->count = 0;
}

static void free_fed(fed_t *f) {
	clear_fed(f);
	free(f->zones);
	free(f);
}

/* Takes the zone over: closes it and keeps it if it is not empty. */
static void push(fed_t *f, raw_t *z) {
	if (!close_zone(z, f->dim)) {
		free(z);
		return;
	}
	if (f->count == f->capacity) {
		f->capacity = f->capacity ? 2 * f->capacity : 4;
		f->zones = realloc(f->zones, sizeof(raw_t *) * f->capacity);
	}
	f->zones[f->count++] = z;
}

static fed_t *copy_fed(const fed_t *f) {
	fed_t *copy = new_fed(f->dim);
	for (int i = 0; i < f->count; i++)
		push(copy, copy_zone(f->zones[i], f->dim));
	return copy;
}

/* Replaces the zones of f by those of g, and frees g. */
static void take(fed_t *f, fed_t *g) {
	clear_fed(f);
	for (int i = 0; i < g->count; i++)
		push(f, g->zones[i]);
	g->count = 0;
	free_fed(g);
}

/* Applies op to every zone, then closes them again and drops the empty ones. */
static void each(fed_t *f, void (*op)(raw_t *, int, int), int arg) {
	fed_t *g = new_fed(f->dim);
	for (int i = 0; i < f->count; i++) {
		op(f->zones[i], f->dim, arg);
		push(g, f->zones[i]);
	}
	f->count = 0;
	take(f, g);
}

static void keep(raw_t *z, int dim, int arg) {
}

static void up(raw_t *z, int dim, int arg) {
	for (int i = 1; i < dim; i++)
		AT(z, dim, i, 0) = INF;
}

static void down(raw_t *z, int dim, int arg) {
	for (int i = 1; i < dim; i++) {
		AT(z, dim, 0, i) = LE_ZERO;
		for (int j = 1; j < dim; j++)
			if (AT(z, dim, j, i) < AT(z, dim, 0, i))
				AT(z, dim, 0, i) = AT(z, dim, j, i);
	}
}

static void free_clock(raw_t *z, int dim, int x) {
	for (int i = 0; i < dim; i++)
		if (i != x) {
			AT(z, dim, x, i) = INF;
			AT(z, dim, i, x) = AT(z, dim, i, 0);
		}
}

static void update_value(raw_t *z, int dim, int x, int value) {
	for (int i = 0; i < dim; i++)
		if (i != x) {
			AT(z, dim, x, i) = add(RAW(value, 0), AT(z, dim, 0, i));
			AT(z, dim, i, x) = add(AT(z, dim, i, 0), RAW(-value, 0));
		}
}

/* which: 1 upper bounds, 2 lower bounds, 3 all; tighten makes them strict, else non-strict. */
static void set_strictness(raw_t *z, int dim, int which, int tighten) {
	for (int i = 0; i < dim; i++)
		for (int j = 0; j < dim; j++) {
			int selected = which == 3 ? i != j : which == 1 ? (j == 0 && i != 0) : (i == 0 && j != 0);
			if (selected && AT(z, dim, i, j) != INF)
				AT(z, dim, i, j) = tighten ? AT(z, dim, i, j) & ~1 : AT(z, dim, i, j) | 1;
		}
}

static void tighten_up(raw_t *z, int dim, int arg) { set_strictness(z, dim, 1, 1); }
static void tighten_down(raw_t *z, int dim, int arg) { set_strictness(z, dim, 2, 1); }
static void relax_up(raw_t *z, int dim, int arg) { set_strictness(z, dim, 1, 0); }
static void relax_down(raw_t *z, int dim, int arg) { set_strictness(z, dim, 2, 0); }
static void relax_all(raw_t *z, int dim, int arg) { set_strictness(z, dim, 3, 0); }

static void and_fed(fed_t *f, const fed_t *g) {
	fed_t *result = new_fed(f->dim);
	for (int a = 0; a < f->count; a++)
		for (int b = 0; b < g->count; b++) {
			raw_t *z = copy_zone(f->zones[a], f->dim);
			for (int i = 0; i < f->dim * f->dim; i++)
				if (g->zones[b][i] < z[i])
					z[i] = g->zones[b][i];
			push(result, z);
		}
	take(f, result);
}

static void or_fed(fed_t *f, const fed_t *g) {
	for (int i = 0; i < g->count; i++)
		push(f, copy_zone(g->zones[i], f->dim));
}

/* The smallest zone holding every zone of f. */
static void hull(fed_t *f) {
	if (f->count == 0)
		return;
	raw_t *z = copy_zone(f->zones[0], f->dim);
	for (int k = 1; k < f->count; k++)
		for (int i = 0; i < f->dim * f->dim; i++)
			if (f->zones[k][i] > z[i])
				z[i] = f->zones[k][i];
	clear_fed(f);
	push(f, z);
}

/* a minus the zone b, as disjoint zones pushed into result. */
static void minus_zone(fed_t *result, const raw_t *a, const raw_t *b, int dim) {
	raw_t *rest = copy_zone(a, dim);
	for (int i = 0; i < dim; i++)
		for (int j = 0; j < dim; j++) {
			raw_t bound = AT(b, dim, i, j);
			if (i == j || bound == INF || AT(rest, dim, i, j) <= bound)
				continue;
			raw_t *piece = copy_zone(rest, dim);
			raw_t negated = 1 - bound;
			if (negated < AT(piece, dim, j, i))
				AT(piece, dim, j, i) = negated;
			push(result, piece);
			AT(rest, dim, i, j) = bound;
			if (!close_zone(rest, dim)) {
				free(rest);
				return;
			}
		}
	free(rest);
}

static void minus_fed(fed_t *f, const fed_t *g) {
	for (int k = 0; k < g->count; k++) {
		fed_t *result = new_fed(f->dim);
		for (int a = 0; a < f->count; a++)
			minus_zone(result, f->zones[a], g->zones[k], f->dim);
		take(f, result);
	}
}

static int fed_le(const fed_t *f, const fed_t *g) {
	fed_t *rest = copy_fed(f);
	minus_fed(rest, g);
	int empty = rest->count == 0;
	free_fed(rest);
	return empty;
}

/* Drops the zones that another zone of the list holds; the set stays the same. */
static void reduce(fed_t *f) {
	for (int a = 0; a < f->count; a++)
		for (int b = 0; b < f->count; b++)
			if (a != b && zone_le(f->zones[a], f->zones[b], f->dim)) {
				free(f->zones[a]);
				f->zones[a--] = f->zones[--f->count];
				break;
			}
}

/* The states from which a delay reaches good without passing through bad. */
static void predt(fed_t *good, const fed_t *bad) {
	fed_t *result = new_fed(good->dim);
	for (int k = 0; k < good->count; k++) {
		fed_t *g = new_fed(good->dim);
		push(g, copy_zone(good->zones[k], good->dim));
		fed_t *all = copy_fed(g);
		each(all, down, 0);
		for (int b = 0; b < bad->count; b++) {
			fed_t *bz = new_fed(good->dim);
			push(bz, copy_zone(bad->zones[b], good->dim));
			fed_t *bdown = copy_fed(bz);
			each(bdown, down, 0);
			fed_t *part = copy_fed(g);
			each(part, down, 0);
			minus_fed(part, bdown);
			fed_t *inside = copy_fed(g);
			and_fed(inside, bdown);
			minus_fed(inside, bz);
			each(inside, down, 0);
			or_fed(part, inside);
			and_fed(all, part);
			free_fed(part);
			free_fed(inside);
			free_fed(bdown);
			free_fed(bz);
		}
		or_fed(result, all);
		free_fed(all);
		free_fed(g);
	}
	take(good, result);
}

static int read_int(const ints_t *v, int i) {
	return i < v->size ? v->values[i] : 0;
}

static void set_int(ints_t *v, int i, int value) {
	if (i >= v->size) {
		v->values = realloc(v->values, sizeof(int) * (i + 1));
		memset(v->values + v->size, 0, sizeof(int) * (i + 1 - v->size));
		v->size = i + 1;
	}
	v->values[i] = value;
}

static void extrapolate(raw_t *z, int dim, const ints_t *max) {
	for (int i = 0; i < dim; i++)
		for (int j = 0; j < dim; j++) {
			if (i == j || AT(z, dim, i, j) == INF)
				continue;
			if (AT(z, dim, i, j) > RAW(read_int(max, i), 0))
				AT(z, dim, i, j) = INF;
			else if (AT(z, dim, i, j) < RAW(-read_int(max, j), 1))
				AT(z, dim, i, j) = RAW(-read_int(max, j), 1);
		}
}

static const char *clock_name(const names_t *names, int i, char *buffer) {
	if (names != NULL && i < names->size && names->names[i] != NULL)
		return names->names[i];
	sprintf(buffer, "x%d", i);
	return buffer;
}

/*
 * The zone's constraints that the others do not imply, over the universe of clocks >= 0.
 * Constraints between two clocks are tried first, so that bounds of single clocks stay.
 */
static void minimal(const raw_t *z, int dim, raw_t *kept) {
	raw_t *base = init_zone(dim);
	close_zone(base, dim);
	for (int e = 0; e < dim * dim; e++)
		kept[e] = z[e] < base[e] ? z[e] : INF;
	for (int pass = 0; pass < 2; pass++)
		for (int e = 0; e < dim * dim; e++) {
			if (kept[e] == INF || (pass == 0) != (e / dim != 0 && e % dim != 0))
				continue;
			raw_t saved = kept[e];
			kept[e] = INF;
			raw_t *trial = init_zone(dim);
			for (int i = 0; i < dim * dim; i++)
				if (kept[i] < trial[i])
					trial[i] = kept[i];
			close_zone(trial, dim);
			if (memcmp(trial, z, sizeof(raw_t) * dim * dim) != 0)
				kept[e] = saved;
			free(trial);
		}
	free(base);
}

static void append(char **text, size_t *length, const char *part) {
	size_t n = strlen(part);
	*text = realloc(*text, *length + n + 1);
	memcpy(*text + *length, part, n + 1);
	*length += n;
}

static char *to_string(const fed_t *f, const names_t *names) {
	char *text = calloc(1, 1);
	size_t length = 0;
	if (f->count == 0)
		append(&text, &length, "false");
	int dim = f->dim;
	raw_t *kept = new_zone(dim);
	for (int k = 0; k < f->count; k++) {
		const raw_t *z = f->zones[k];
		if (k > 0)
			append(&text, &length, " || ");
		minimal(z, dim, kept);
		int first = 1;
		for (int i = 0; i < dim; i++)
			for (int j = 0; j < dim; j++) {
				raw_t r = AT(kept, dim, i, j), back = AT(z, dim, j, i);
				if (r == INF)
					continue;
				char part[256], a[32], b[32];
				/* An equality is printed once, at its first entry, which marks the other done. */
				if (back != INF && !STRICT(r) && !STRICT(back) && VALUE(r) == -VALUE(back)) {
					AT(kept, dim, j, i) = INF;
					if (i == 0)
						sprintf(part, "%s==%d", clock_name(names, j, b), -VALUE(r));
					else if (j == 0)
						sprintf(part, "%s==%d", clock_name(names, i, a), VALUE(r));
					else if (VALUE(r) == 0)
						sprintf(part, "%s==%s", clock_name(names, i, a), clock_name(names, j, b));
					else if (VALUE(r) < 0)
						sprintf(part, "%s-%s==%d", clock_name(names, j, b), clock_name(names, i, a), -VALUE(r));
					else
						sprintf(part, "%s-%s==%d", clock_name(names, i, a), clock_name(names, j, b), VALUE(r));
				} else if (i == 0)
					sprintf(part, "%s%s%d", clock_name(names, j, b), STRICT(r) ? ">" : ">=", -VALUE(r));
				else if (j == 0)
					sprintf(part, "%s%s%d", clock_name(names, i, a), STRICT(r) ? "<" : "<=", VALUE(r));
				else
					sprintf(part, "%s-%s%s%d", clock_name(names, i, a), clock_name(names, j, b), STRICT(r) ? "<" : "<=", VALUE(r));
				append(&text, &length, first ? "(" : " && ");
				append(&text, &length, part);
				first = 0;
			}
		append(&text, &length, first ? "true" : ")");
	}
	free(kept);
	return text;
}

JNIEXPORT jlong JNI(new_1VarNamesAccessor)(JNIEnv *env, jclass cls) {
	return HANDLE(calloc(1, sizeof(names_t)));
}

JNIEXPORT void JNI(VarNamesAccessor_1setClockName)(JNIEnv *env, jclass cls, jlong handle, jobject self, jint i, jstring name) {
	names_t *names = PTR(names_t, handle);
	if (i >= names->size) {
		names->names = realloc(names->names, sizeof(char *) * (i + 1));
		memset(names->names + names->size, 0, sizeof(char *) * (i + 1 - names->size));
		names->size = i + 1;
	}
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	free(names->names[i]);
	names->names[i] = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, name, chars);
}

JNIEXPORT void JNI(delete_1VarNamesAccessor)(JNIEnv *env, jclass cls, jlong handle) {
	names_t *names = PTR(names_t, handle);
	for (int i = 0; i < names->size; i++)
		free(names->names[i]);
	free(names->names);
	free(names);
}

JNIEXPORT jlong JNI(new_1Constraint)(JNIEnv *env, jclass cls, jint i, jint j, jint bound, jboolean strict) {
	constraint_t *c = malloc(sizeof(constraint_t));
	c->i = i;
	c->j = j;
	c->raw = RAW(bound, strict);
	return HANDLE(c);
}

JNIEXPORT void JNI(delete_1Constraint)(JNIEnv *env, jclass cls, jlong handle) {
	free(PTR(constraint_t, handle));
}

JNIEXPORT jlong JNI(new_1IntClockValuation)(JNIEnv *env, jclass cls, jint size) {
	ints_t *v = calloc(1, sizeof(ints_t));
	set_int(v, size > 0 ? size - 1 : 0, 0);
	return HANDLE(v);
}

JNIEXPORT void JNI(IntClockValuation_1setClockValue)(JNIEnv *env, jclass cls, jlong handle, jobject self, jint clock, jint value) {
	set_int(PTR(ints_t, handle), clock, value);
}

JNIEXPORT void JNI(delete_1IntClockValuation)(JNIEnv *env, jclass cls, jlong handle) {
	free(PTR(ints_t, handle)->values);
	free(PTR(ints_t, handle));
}

JNIEXPORT jlong JNI(new_1DoubleClockValuation)(JNIEnv *env, jclass cls, jint size) {
	doubles_t *v = calloc(1, sizeof(doubles_t));
	v->size = size > 0 ? size : 0;
	v->values = calloc(v->size + 1, sizeof(double));
	return HANDLE(v);
}

JNIEXPORT void JNI(DoubleClockValuation_1setClockValue)(JNIEnv *env, jclass cls, jlong handle, jobject self, jint clock, jdouble value) {
	doubles_t *v = PTR(doubles_t, handle);
	if (clock >= v->size) {
		v->values = realloc(v->values, sizeof(double) * (clock + 1));
		for (int i = v->size; i <= clock; i++)
			v->values[i] = 0;
		v->size = clock + 1;
	}
	v->values[clock] = value;
}

JNIEXPORT void JNI(delete_1DoubleClockValuation)(JNIEnv *env, jclass cls, jlong handle) {
	free(PTR(doubles_t, handle)->values);
	free(PTR(doubles_t, handle));
}

JNIEXPORT jlong JNI(new_1IntVector)(JNIEnv *env, jclass cls, jint size) {
	ints_t *v = calloc(1, sizeof(ints_t));
	set_int(v, size > 0 ? size - 1 : 0, 0);
	return HANDLE(v);
}

JNIEXPORT void JNI(IntVector_1setElement)(JNIEnv *env, jclass cls, jlong handle, jobject self, jint i, jint value) {
	set_int(PTR(ints_t, handle), i, value);
}

JNIEXPORT void JNI(delete_1IntVector)(JNIEnv *env, jclass cls, jlong handle) {
	free(PTR(ints_t, handle)->values);
	free(PTR(ints_t, handle));
}

JNIEXPORT jlong JNI(new_1Federation_1_1SWIG_10)(JNIEnv *env, jclass cls, jint dim) {
	return HANDLE(new_fed(dim));
}

JNIEXPORT jlong JNI(new_1Federation_1_1SWIG_11)(JNIEnv *env, jclass cls, jint dim, jlong constraint, jobject c_) {
	fed_t *f = new_fed(dim);
	constraint_t *c = PTR(constraint_t, constraint);
	raw_t *z = init_zone(dim);
	if (c->raw < AT(z, dim, c->i, c->j))
		AT(z, dim, c->i, c->j) = c->raw;
	push(f, z);
	return HANDLE(f);
}

JNIEXPORT jlong JNI(new_1Federation_1_1SWIG_12)(JNIEnv *env, jclass cls, jlong other, jobject other_) {
	return HANDLE(copy_fed(PTR(fed_t, other)));
}

JNIEXPORT jstring JNI(Federation_1toStr)(JNIEnv *env, jclass cls, jlong handle, jobject self, jlong names, jobject names_) {
	char *text = to_string(PTR(fed_t, handle), PTR(names_t, names));
	jstring result = (*env)->NewStringUTF(env, text);
	free(text);
	return result;
}

#define INLINE(name, body) \
	JNIEXPORT void JNI(Federation_1##name##Inline)(JNIEnv *env, jclass cls, jlong a, jobject a_, jlong b, jobject b_) { \
		body(PTR(fed_t, a), PTR(fed_t, b)); \
	} \
	JNIEXPORT jlong JNI(Federation_1##name##Op)(JNIEnv *env, jclass cls, jlong a, jobject a_, jlong b, jobject b_) { \
		fed_t *result = copy_fed(PTR(fed_t, a)); \
		body(result, PTR(fed_t, b)); \
		return HANDLE(result); \
	}

static void add_fed(fed_t *f, const fed_t *g) {
	or_fed(f, g);
	hull(f);
}

INLINE(or, or_fed)
INLINE(and, and_fed)
INLINE(add, add_fed)
INLINE(minus, minus_fed)

#define EACH(name, op) \
	JNIEXPORT void JNI(Federation_1##name)(JNIEnv *env, jclass cls, jlong handle, jobject self) { \
		each(PTR(fed_t, handle), op, 0); \
	}

EACH(up, up)
EACH(down, down)
EACH(tightenUp, tighten_up)
EACH(tightenDown, tighten_down)
EACH(relaxUp, relax_up)
EACH(relaxDown, relax_down)
EACH(relaxAll, relax_all)

JNIEXPORT void JNI(Federation_1mergeReduce)(JNIEnv *env, jclass cls, jlong handle, jobject self, jint skip, jint level) {
	reduce(PTR(fed_t, handle));
}

JNIEXPORT void JNI(Federation_1freeClock)(JNIEnv *env, jclass cls, jlong handle, jobject self, jint x) {
	each(PTR(fed_t, handle), free_clock, x);
}

JNIEXPORT jboolean JNI(Federation_1le)(JNIEnv *env, jclass cls, jlong a, jobject a_, jlong b, jobject b_) {
	return fed_le(PTR(fed_t, a), PTR(fed_t, b));
}

JNIEXPORT jboolean JNI(Federation_1ge)(JNIEnv *env, jclass cls, jlong a, jobject a_, jlong b, jobject b_) {
	return fed_le(PTR(fed_t, b), PTR(fed_t, a));
}

JNIEXPORT jboolean JNI(Federation_1eq)(JNIEnv *env, jclass cls, jlong a, jobject a_, jlong b, jobject b_) {
	return fed_le(PTR(fed_t, a), PTR(fed_t, b)) && fed_le(PTR(fed_t, b), PTR(fed_t, a));
}

JNIEXPORT jboolean JNI(Federation_1lt)(JNIEnv *env, jclass cls, jlong a, jobject a_, jlong b, jobject b_) {
	return fed_le(PTR(fed_t, a), PTR(fed_t, b)) && !fed_le(PTR(fed_t, b), PTR(fed_t, a));
}

JNIEXPORT jboolean JNI(Federation_1gt)(JNIEnv *env, jclass cls, jlong a, jobject a_, jlong b, jobject b_) {
	return fed_le(PTR(fed_t, b), PTR(fed_t, a)) && !fed_le(PTR(fed_t, a), PTR(fed_t, b));
}

JNIEXPORT void JNI(Federation_1setZero)(JNIEnv *env, jclass cls, jlong handle, jobject self) {
	fed_t *f = PTR(fed_t, handle);
	raw_t *z = new_zone(f->dim);
	for (int i = 0; i < f->dim * f->dim; i++)
		z[i] = LE_ZERO;
	clear_fed(f);
	push(f, z);
}

JNIEXPORT void JNI(Federation_1setInit)(JNIEnv *env, jclass cls, jlong handle, jobject self) {
	fed_t *f = PTR(fed_t, handle);
	clear_fed(f);
	push(f, init_zone(f->dim));
}

JNIEXPORT void JNI(Federation_1predt)(JNIEnv *env, jclass cls, jlong handle, jobject self, jlong bad, jobject bad_) {
	predt(PTR(fed_t, handle), PTR(fed_t, bad));
}

JNIEXPORT void JNI(Federation_1intern)(JNIEnv *env, jclass cls, jlong handle, jobject self) {
}

JNIEXPORT void JNI(Federation_1convexHull)(JNIEnv *env, jclass cls, jlong handle, jobject self) {
	hull(PTR(fed_t, handle));
}

JNIEXPORT jboolean JNI(Federation_1containsIntValuation)(JNIEnv *env, jclass cls, jlong handle, jobject self, jlong valuation, jobject valuation_) {
	fed_t *f = PTR(fed_t, handle);
	ints_t *v = PTR(ints_t, valuation);
	for (int k = 0; k < f->count; k++) {
		int inside = 1;
		for (int i = 0; i < f->dim && inside; i++)
			for (int j = 0; j < f->dim && inside; j++)
				if (i != j && AT(f->zones[k], f->dim, i, j) != INF)
					inside = RAW(read_int(v, i) - read_int(v, j), 0) <= AT(f->zones[k], f->dim, i, j);
		if (inside)
			return JNI_TRUE;
	}
	return JNI_FALSE;
}

JNIEXPORT jboolean JNI(Federation_1containsDoubleValuation)(JNIEnv *env, jclass cls, jlong handle, jobject self, jlong valuation, jobject valuation_) {
	fed_t *f = PTR(fed_t, handle);
	doubles_t *v = PTR(doubles_t, valuation);
	for (int k = 0; k < f->count; k++) {
		int inside = 1;
		for (int i = 0; i < f->dim && inside; i++)
			for (int j = 0; j < f->dim && inside; j++) {
				raw_t r = AT(f->zones[k], f->dim, i, j);
				if (i == j || r == INF)
					continue;
				double difference = (i < v->size ? v->values[i] : 0) - (j < v->size ? v->values[j] : 0);
				inside = STRICT(r) ? difference < VALUE(r) : difference <= VALUE(r);
			}
		if (inside)
			return JNI_TRUE;
	}
	return JNI_FALSE;
}

JNIEXPORT void JNI(Federation_1myExtrapolateMaxBounds)(JNIEnv *env, jclass cls, jlong handle, jobject self, jlong max, jobject max_) {
	fed_t *f = PTR(fed_t, handle);
	for (int k = 0; k < f->count; k++)
		extrapolate(f->zones[k], f->dim, PTR(ints_t, max));
	each(f, keep, 0);
}

JNIEXPORT jboolean JNI(Federation_1hasZero)(JNIEnv *env, jclass cls, jlong handle, jobject self) {
	fed_t *f = PTR(fed_t, handle);
	for (int k = 0; k < f->count; k++) {
		int inside = 1;
		for (int i = 0; i < f->dim * f->dim; i++)
			if (f->zones[k][i] < LE_ZERO)
				inside = 0;
		if (inside)
			return JNI_TRUE;
	}
	return JNI_FALSE;
}

JNIEXPORT void JNI(Federation_1updateValue)(JNIEnv *env, jclass cls, jlong handle, jobject self, jint x, jint value) {
	fed_t *f = PTR(fed_t, handle);
	for (int k = 0; k < f->count; k++)
		update_value(f->zones[k], f->dim, x, value);
	each(f, keep, 0);
}

JNIEXPORT jint JNI(Federation_1size)(JNIEnv *env, jclass cls, jlong handle, jobject self) {
	return PTR(fed_t, handle)->count;
}

JNIEXPORT jint JNI(Federation_1hash)(JNIEnv *env, jclass cls, jlong handle, jobject self) {
	fed_t *f = PTR(fed_t, handle);
	jint hash = f->dim;
	for (int k = 0; k < f->count; k++)
		for (int i = 0; i < f->dim * f->dim; i++)
			hash = hash * 31 + f->zones[k][i];
	return hash;
}

JNIEXPORT jboolean JNI(Federation_1isEmpty)(JNIEnv *env, jclass cls, jlong handle, jobject self) {
	return PTR(fed_t, handle)->count == 0;
}

JNIEXPORT void JNI(delete_1Federation)(JNIEnv *env, jclass cls, jlong handle) {
	free_fed(PTR(fed_t, handle));
}
