/*
 * Stand-in for the native SVG engine (library jsr226) that the Java classes are the peers of.
 * It does the engine's part plainly: libxml2 holds the documents, shapes are drawn as filled
 * boxes. Shared declarations of its parts.
 */
#ifndef ENGINE_H
#define ENGINE_H

#include <jni.h>
#include <libxml/parser.h>
#include <libxml/tree.h>

#define SVG_NS "http://www.w3.org/2000/svg"
#define XLINK_NS "http://www.w3.org/1999/xlink"
#define TYPE_UNKNOWN 27

/* What a handle holds */
enum { K_DEAD, K_CONTEXT, K_ENGINE, K_DOC, K_ELEMENT, K_MATRIX, K_PATH, K_RECT, K_COLOR,
       K_POINT, K_PICK, K_RESOURCE, K_TARGET, K_WRAPPER };

typedef struct { float m[6]; } Matrix;
typedef struct { float v[4]; } Rect;
typedef struct { int r, g, b; } Color;
typedef struct { float x, y; } Point;
typedef struct { int count, size; short *types; float *params; } Path;  /* 6 params a segment */
typedef struct { char *uri; } Resource;
typedef struct { int count; int elements[2]; } Pick;

typedef struct {
    xmlDocPtr xml;
    int engine;
    float scale, rotate, tx, ty, time;
    int focus;
} Doc;

typedef struct {
    int context, doc, pick, quality;
    xmlParserCtxtPtr parser;
} Engine;

typedef struct {
    xmlNodePtr node;
    int doc;
    int handed, loaded;          /* external resource: asked for, data arrived */
    int applied;                 /* animation: its value shows on the parent */
    char *saved;                 /* animation: the parent's own value */
    int beginSet, endSet;        /* animation: begin and end set by code */
    float begin, end;
} Elem;

/* handles: every object the Java side holds; 0 is none */
int h_new(int kind, void *ptr);
void *h_get(JNIEnv *env, int h, int kind);
void h_kill(int h);
int h_kind(int h);
void *h_ptr(int h);
int h_count(void);

/* one process-wide recursive lock, released when the native returns */
void engine_lock(void);
void engine_unlock(int *unused);
#define LOCK int _lock __attribute__((cleanup(engine_unlock))) = (engine_lock(), 0); (void) _lock

void throw_err(JNIEnv *env, const char *cls, const char *msg);
#define THROW(env, name, msg) throw_err(env, "com/weldatec/dom/" name, msg)

/* elements */
int elem_handle(xmlNodePtr node);
Elem *elem_of(xmlNodePtr node);
int elem_type(JNIEnv *env, const char *name);
const char *elem_name(JNIEnv *env, int type);
int is_elem(xmlNodePtr node, const char *name);
xmlNodePtr first_elem(xmlNodePtr node);
xmlNodePtr next_elem(xmlNodePtr node);
xmlNodePtr next_in_tree(xmlNodePtr node, xmlNodePtr root);
xmlNodePtr by_id(xmlNodePtr root, const char *id);
char *jbytes(JNIEnv *env, jbyteArray bytes);
char *get_attr(xmlNodePtr node, const char *name);
char *get_href(xmlNodePtr node);
float num_attr(xmlNodePtr node, const char *name, float absent);
float viewport_size(xmlNodePtr root, const char *name);

/* values and geometry */
void mat_mul(float *m, const float *n);
void mat_set(float *m, float a, float b, float c, float d, float e, float f);
int parse_transform(const char *text, float *m);
int parse_color(const char *text, Color *c);
int seg_params(short type);
void path_add(Path *p, short type, const float *v);
int parse_path(const char *text, Path *p);
void apply_animations(Doc *doc);
Doc *doc_of(JNIEnv *env, int element);
void elem_transform(xmlNodePtr node, float *m);
void view_matrix(Doc *doc, float *m);
void screen_ctm(Doc *doc, xmlNodePtr node, float *m);
xmlNodePtr use_ref(xmlNodePtr use);
int bbox(Doc *doc, xmlNodePtr node, float *box);
void box_through(const float *m, const float *box, float *out);

#endif
