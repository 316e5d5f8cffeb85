/*
 * Stand-in for the native SVG engine: handles, the engine lock, errors, and the element helpers
 * that its other parts share.
 */
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

typedef struct { int kind; void *ptr; } Slot;

static Slot *slots;
static int nslots = 1, capacity;
static pthread_mutex_t lock;
static pthread_once_t once = PTHREAD_ONCE_INIT;

static void init_lock(void)
{
    pthread_mutexattr_t attr;
    pthread_mutexattr_init(&attr);
    pthread_mutexattr_settype(&attr, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&lock, &attr);
}

void engine_lock(void)
{
    pthread_once(&once, init_lock);
    pthread_mutex_lock(&lock);
}

void engine_unlock(int *unused)
{
    pthread_mutex_unlock(&lock);
}

/* A new handle; handles are never reused, so a destroyed one stays dead. */
int h_new(int kind, void *ptr)
{
    if (nslots >= capacity) {
        capacity = capacity ? capacity * 2 : 256;
        slots = realloc(slots, capacity * sizeof(Slot));
    }
    slots[nslots].kind = kind;
    slots[nslots].ptr = ptr;
    return nslots++;
}

int h_kind(int h)
{
    return h > 0 && h < nslots ? slots[h].kind : K_DEAD;
}

void *h_ptr(int h)
{
    return slots[h].ptr;
}

int h_count(void)
{
    return nslots;
}

/* The object of a live handle of that kind; else IllegalStateException and NULL. */
void *h_get(JNIEnv *env, int h, int kind)
{
    if (h_kind(h) != kind || kind == K_DEAD) {
        throw_err(env, "java/lang/IllegalStateException", h ? "destroyed or wrong handle" : "no object");
        return NULL;
    }
    return slots[h].ptr;
}

/* Marks the handle dead; its owner frees the object. */
void h_kill(int h)
{
    if (h_kind(h) != K_DEAD) {
        slots[h].kind = K_DEAD;
        slots[h].ptr = NULL;
    }
}

void throw_err(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c)
        (*env)->ThrowNew(env, c, msg);
}

/* The NUL-terminated copy of a Java byte array; free it. */
char *jbytes(JNIEnv *env, jbyteArray bytes)
{
    int n = bytes ? (*env)->GetArrayLength(env, bytes) : 0;
    char *s = calloc(n + 1, 1);
    if (n)
        (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) s);
    return s;
}

/* ---- element types: the names table of IMaliSVGTags, read when first needed ---- */

static char **names;
static int nnames;

static void load_names(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, "com/weldatec/util/IMaliSVGTags");
    jobjectArray a = (*env)->GetStaticObjectField(env, c,
        (*env)->GetStaticFieldID(env, c, "MALI_SVG_ELEMENTS", "[Ljava/lang/String;"));
    int i;
    nnames = (*env)->GetArrayLength(env, a);
    names = malloc(nnames * sizeof(char *));
    for (i = 0; i < nnames; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, a, i);
        const char *u = (*env)->GetStringUTFChars(env, s, NULL);
        names[i] = strdup(u);
        (*env)->ReleaseStringUTFChars(env, s, u);
        (*env)->DeleteLocalRef(env, s);
    }
}

/* The index of name in the table, -1 when it isn't there. */
int elem_type(JNIEnv *env, const char *name)
{
    int i;
    if (!names)
        load_names(env);
    for (i = 2; i < nnames; i++)
        if (!strcmp(names[i], name))
            return i;
    return -1;
}

const char *elem_name(JNIEnv *env, int type)
{
    if (!names)
        load_names(env);
    return type >= 0 && type < nnames ? names[type] : NULL;
}

/* ---- elements: one handle for life, kept in the node's _private ---- */

int elem_handle(xmlNodePtr node)
{
    Elem *e;
    if (!node)
        return 0;
    if (!node->_private) {
        e = calloc(1, sizeof(Elem));
        e->node = node;
        e->doc = (int) (intptr_t) node->doc->_private;
        node->_private = (void *) (intptr_t) h_new(K_ELEMENT, e);
    }
    return (int) (intptr_t) node->_private;
}

Elem *elem_of(xmlNodePtr node)
{
    return h_ptr(elem_handle(node));
}

int is_elem(xmlNodePtr node, const char *name)
{
    return node && node->type == XML_ELEMENT_NODE && !strcmp((const char *) node->name, name);
}

xmlNodePtr next_elem(xmlNodePtr node)
{
    for (node = node->next; node && node->type != XML_ELEMENT_NODE; node = node->next)
        ;
    return node;
}

xmlNodePtr first_elem(xmlNodePtr node)
{
    xmlNodePtr c = node->children;
    return !c || c->type == XML_ELEMENT_NODE ? c : next_elem(c);
}

/* The element after node in document order, within root. */
xmlNodePtr next_in_tree(xmlNodePtr node, xmlNodePtr root)
{
    xmlNodePtr n = first_elem(node);
    if (n)
        return n;
    for (; node && node != root; node = node->parent)
        if ((n = next_elem(node)))
            return n;
    return NULL;
}

xmlNodePtr by_id(xmlNodePtr root, const char *id)
{
    xmlNodePtr n;
    for (n = root; n; n = next_in_tree(n, root)) {
        char *v = get_attr(n, "id");
        int hit = v && !strcmp(v, id);
        free(v);
        if (hit)
            return n;
    }
    return NULL;
}

/* An attribute's text (free it), NULL when absent. */
char *get_attr(xmlNodePtr node, const char *name)
{
    xmlChar *v = xmlGetNoNsProp(node, (const xmlChar *) name);
    char *s = v ? strdup((char *) v) : NULL;
    xmlFree(v);
    return s;
}

/* The xlink:href of node (free it), NULL when absent. */
char *get_href(xmlNodePtr node)
{
    xmlChar *v = xmlGetNsProp(node, (const xmlChar *) "href", (const xmlChar *) XLINK_NS);
    char *s;
    if (!v)
        return get_attr(node, "xlink:href");
    s = strdup((char *) v);
    xmlFree(v);
    return s;
}

float num_attr(xmlNodePtr node, const char *name, float absent)
{
    char *v = get_attr(node, name), *end;
    float f = v ? strtof(v, &end) : absent;
    if (v && end == v)
        f = absent;
    free(v);
    return f;
}

/* The root's width or height in whole pixels; 100 when absent or a percentage. */
float viewport_size(xmlNodePtr root, const char *name)
{
    char *v = get_attr(root, name);
    float f = v && !strchr(v, '%') ? (int) num_attr(root, name, 100) : 100;
    free(v);
    return f;
}
