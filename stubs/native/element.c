/*
 * Stand-in for the native SVG engine: elements, their tree and their string and float traits
 * (CMaliSVGElement).
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define EL(ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_dom_svg_CMaliSVGElement_##name

/* Locking and destroying keep the handle valid: an element lives as long as its document. */
EL(void, setLock)(JNIEnv *env, jclass cls, jint h, jint engine, jboolean lock)
{
}

EL(void, destroy)(JNIEnv *env, jclass cls, jint h, jint engine)
{
}

EL(jint, getType)(JNIEnv *env, jclass cls, jint h)
{
    Elem *e;
    int type;
    LOCK;
    if (!(e = h_get(env, h, K_ELEMENT)))
        return 0;
    type = elem_type(env, (const char *) e->node->name);
    return type < 0 ? TYPE_UNKNOWN : type;
}

static xmlNodePtr node_of(JNIEnv *env, int h)
{
    Elem *e = h_get(env, h, K_ELEMENT);
    return e ? e->node : NULL;
}

static jstring jstr(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s);
}

EL(jstring, getId)(JNIEnv *env, jclass cls, jint h)
{
    xmlNodePtr n;
    char *id;
    jstring s;
    LOCK;
    if (!(n = node_of(env, h)))
        return NULL;
    if (!(id = get_attr(n, "id"))) {
        THROW(env, "CMaliNotFoundErr", "no id");
        return NULL;
    }
    s = jstr(env, id);
    free(id);
    return s;
}

static void set_attr(JNIEnv *env, xmlNodePtr n, const char *name, jstring value)
{
    const char *v = (*env)->GetStringUTFChars(env, value, NULL);
    xmlSetProp(n, (const xmlChar *) name, (const xmlChar *) v);
    (*env)->ReleaseStringUTFChars(env, value, v);
}

EL(void, setId)(JNIEnv *env, jclass cls, jint h, jstring id)
{
    xmlNodePtr n;
    LOCK;
    if ((n = node_of(env, h)))
        set_attr(env, n, "id", id);
}

EL(jstring, getLocalName)(JNIEnv *env, jclass cls, jint h)
{
    xmlNodePtr n;
    LOCK;
    return (n = node_of(env, h)) ? jstr(env, (const char *) n->name) : NULL;
}

EL(jstring, getNamespaceURI)(JNIEnv *env, jclass cls, jint h)
{
    xmlNodePtr n;
    LOCK;
    return (n = node_of(env, h)) ? jstr(env, n->ns ? (const char *) n->ns->href : SVG_NS) : NULL;
}

/* ---- the tree ---- */

/* Checks that child may go under parent: same document, and not parent or one of its ancestors. */
static int may_insert(JNIEnv *env, int parent, int child)
{
    Elem *p = h_get(env, parent, K_ELEMENT), *c = p ? h_get(env, child, K_ELEMENT) : NULL;
    xmlNodePtr n;
    if (!c)
        return 0;
    if (p->doc != c->doc) {
        THROW(env, "CMaliWrongDocumentErr", "element of another document");
        return 0;
    }
    for (n = p->node; n; n = n->parent) {
        if (n == c->node) {
            THROW(env, "CMaliHierarchyRequestErr", "element is the parent or one of its ancestors");
            return 0;
        }
    }
    return 1;
}

EL(void, appendChild)(JNIEnv *env, jclass cls, jint parent, jint child)
{
    LOCK;
    if (may_insert(env, parent, child)) {
        xmlUnlinkNode(node_of(env, child));
        xmlAddChild(node_of(env, parent), node_of(env, child));
    }
}

EL(void, insertBefore)(JNIEnv *env, jclass cls, jint parent, jint child, jint ref)
{
    xmlNodePtr r;
    LOCK;
    if (!ref) {
        Java_com_weldatec_dom_svg_CMaliSVGElement_appendChild(env, cls, parent, child);
        return;
    }
    if (!(r = node_of(env, ref)) || !may_insert(env, parent, child))
        return;
    if (r->parent != node_of(env, parent)) {
        THROW(env, "CMaliNotFoundErr", "reference is not a child");
        return;
    }
    if (r != node_of(env, child)) {
        xmlUnlinkNode(node_of(env, child));
        xmlAddPrevSibling(r, node_of(env, child));
    }
}

EL(void, removeChild)(JNIEnv *env, jclass cls, jint parent, jint child)
{
    xmlNodePtr p, c;
    LOCK;
    if (!(p = node_of(env, parent)) || !(c = node_of(env, child)))
        return;
    if (c->parent != p) {
        THROW(env, "CMaliNotFoundErr", "not a child");
        return;
    }
    xmlUnlinkNode(c);
}

EL(jint, getParentNode)(JNIEnv *env, jclass cls, jint h)
{
    xmlNodePtr n;
    LOCK;
    if (!(n = node_of(env, h)) || !n->parent || n->parent->type != XML_ELEMENT_NODE)
        return 0;
    return elem_handle(n->parent);
}

EL(jint, getFirstElementChild)(JNIEnv *env, jclass cls, jint h)
{
    xmlNodePtr n;
    LOCK;
    return (n = node_of(env, h)) ? elem_handle(first_elem(n)) : 0;
}

EL(jint, getNextElementSibling)(JNIEnv *env, jclass cls, jint h)
{
    xmlNodePtr n;
    LOCK;
    return (n = node_of(env, h)) ? elem_handle(next_elem(n)) : 0;
}

EL(jint, getOwnerDocument)(JNIEnv *env, jclass cls, jint h)
{
    Elem *e;
    LOCK;
    return (e = h_get(env, h, K_ELEMENT)) ? e->doc : 0;
}

EL(jboolean, isElementInTree)(JNIEnv *env, jclass cls, jint h)
{
    xmlNodePtr n;
    LOCK;
    if (!(n = node_of(env, h)))
        return JNI_FALSE;
    while (n->parent && n->parent->type == XML_ELEMENT_NODE)
        n = n->parent;
    return n == xmlDocGetRootElement(n->doc);
}

/* ---- string traits ---- */

static jstring trait(JNIEnv *env, xmlNodePtr n, const char *name, int xlink)
{
    char *v = xlink ? get_href(n) : get_attr(n, name);
    jstring s = jstr(env, v ? v : "");
    free(v);
    return s;
}

EL(jstring, getTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name)
{
    xmlNodePtr n;
    char *s;
    jstring v;
    LOCK;
    if (!(n = node_of(env, h)))
        return NULL;
    s = jbytes(env, name);
    v = trait(env, n, s, 0);
    free(s);
    return v;
}

EL(void, setTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name, jstring value)
{
    xmlNodePtr n;
    char *s;
    LOCK;
    if (!(n = node_of(env, h)))
        return;
    s = jbytes(env, name);
    set_attr(env, n, s, value);
    free(s);
}

/* Whether the namespace names the XLink attributes; null and SVG name the plain ones. */
static int is_xlink(JNIEnv *env, jbyteArray ns)
{
    char *s = jbytes(env, ns);
    int x = !strcmp(s, XLINK_NS);
    free(s);
    return x;
}

EL(jstring, getTraitNS)(JNIEnv *env, jclass cls, jint h, jbyteArray ns, jbyteArray name)
{
    xmlNodePtr n;
    char *s;
    jstring v;
    LOCK;
    if (!(n = node_of(env, h)))
        return NULL;
    s = jbytes(env, name);
    v = trait(env, n, s, is_xlink(env, ns) && !strcmp(s, "href"));
    free(s);
    return v;
}

EL(void, setTraitNS)(JNIEnv *env, jclass cls, jint h, jbyteArray ns, jbyteArray name, jstring value)
{
    xmlNodePtr n;
    xmlNsPtr x;
    const char *v;
    char *s;
    LOCK;
    if (!(n = node_of(env, h)))
        return;
    s = jbytes(env, name);
    if (is_xlink(env, ns)) {
        if (!(x = xmlSearchNsByHref(n->doc, n, (const xmlChar *) XLINK_NS)))
            x = xmlNewNs(n, (const xmlChar *) XLINK_NS, (const xmlChar *) "xlink");
        v = (*env)->GetStringUTFChars(env, value, NULL);
        xmlUnsetProp(n, (const xmlChar *) "xlink:href");
        xmlSetNsProp(n, x, (const xmlChar *) s, (const xmlChar *) v);
        (*env)->ReleaseStringUTFChars(env, value, v);
        elem_of(n)->loaded = 0;
    } else {
        set_attr(env, n, s, value);
    }
    free(s);
}

/* ---- float traits ---- */

EL(jfloat, getFloatTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name)
{
    xmlNodePtr n;
    char *s, *v, *end;
    float f = 0;
    LOCK;
    if (!(n = node_of(env, h)))
        return 0;
    s = jbytes(env, name);
    if ((v = get_attr(n, s))) {
        f = strtof(v, &end);
        if (!strncmp(end, "px", 2))
            end += 2;
        while (*end == ' ')
            end++;
        if (end == v || *end)
            THROW(env, "CMaliTypeMismatchErr", "not a number");
    }
    free(v);
    free(s);
    return f;
}

EL(void, setFloatTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name, jfloat value)
{
    static const char *sizes[] = { "width", "height", "r", "rx", "ry" };
    xmlNodePtr n;
    char *s, text[32];
    int i;
    LOCK;
    if (!(n = node_of(env, h)))
        return;
    s = jbytes(env, name);
    for (i = 0; i < 5; i++) {
        if (value < 0 && !strcmp(s, sizes[i])) {
            THROW(env, "CMaliSVGInvalidValueErr", "negative size");
            free(s);
            return;
        }
    }
    snprintf(text, sizeof text, "%g", value);
    xmlSetProp(n, (const xmlChar *) s, (const xmlChar *) text);
    free(s);
}

/* ---- typed traits: each name has one type ---- */

/* The element's node when the trait name is the expected one; else TYPE_MISMATCH and NULL. */
static xmlNodePtr typed(JNIEnv *env, int h, jbyteArray name, const char *a, const char *b, const char *c)
{
    xmlNodePtr n = node_of(env, h);
    char *s = jbytes(env, name);
    if (n && strcmp(s, a) && (!b || strcmp(s, b)) && (!c || strcmp(s, c))) {
        THROW(env, "CMaliTypeMismatchErr", "trait of another type");
        n = NULL;
    }
    free(s);
    return n;
}

static void set_text(JNIEnv *env, xmlNodePtr n, jbyteArray name, const char *text)
{
    char *s = jbytes(env, name);
    xmlSetProp(n, (const xmlChar *) s, (const xmlChar *) text);
    free(s);
}

EL(jint, getMatrixTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name)
{
    xmlNodePtr n;
    Matrix *m;
    LOCK;
    if (!(n = typed(env, h, name, "transform", NULL, NULL)))
        return 0;
    m = malloc(sizeof(Matrix));
    elem_transform(n, m->m);
    return h_new(K_MATRIX, m);
}

EL(void, setMatrixTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name, jint matrix)
{
    xmlNodePtr n;
    Matrix *m;
    char text[160];
    LOCK;
    if (!(n = typed(env, h, name, "transform", NULL, NULL)) || !(m = h_get(env, matrix, K_MATRIX)))
        return;
    snprintf(text, sizeof text, "matrix(%g %g %g %g %g %g)", m->m[0], m->m[1], m->m[2], m->m[3], m->m[4], m->m[5]);
    set_text(env, n, name, text);
}

EL(jint, getRectTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name)
{
    xmlNodePtr n;
    Rect *r;
    char *v;
    LOCK;
    if (!(n = typed(env, h, name, "viewBox", NULL, NULL)) || !(v = get_attr(n, "viewBox")))
        return 0;
    r = calloc(1, sizeof(Rect));
    sscanf(v, "%f%*[ ,]%f%*[ ,]%f%*[ ,]%f", &r->v[0], &r->v[1], &r->v[2], &r->v[3]);
    free(v);
    return h_new(K_RECT, r);
}

EL(void, setRectTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name, jfloatArray rect)
{
    xmlNodePtr n;
    float v[4];
    char text[128];
    LOCK;
    if (!(n = typed(env, h, name, "viewBox", NULL, NULL)))
        return;
    (*env)->GetFloatArrayRegion(env, rect, 0, 4, v);
    snprintf(text, sizeof text, "%g %g %g %g", v[0], v[1], v[2], v[3]);
    set_text(env, n, name, text);
}

EL(jint, getPathTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name)
{
    xmlNodePtr n;
    Path *p;
    char *v;
    LOCK;
    if (!(n = typed(env, h, name, "d", NULL, NULL)))
        return 0;
    p = calloc(1, sizeof(Path));
    if ((v = get_attr(n, "d")))
        parse_path(v, p);
    free(v);
    return h_new(K_PATH, p);
}

EL(void, setPathTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name, jint path)
{
    xmlNodePtr n;
    Path *p;
    char *text;
    int i, k, len = 0;
    LOCK;
    if (!(n = typed(env, h, name, "d", NULL, NULL)) || !(p = h_get(env, path, K_PATH)))
        return;
    text = malloc(p->count * 100 + 1);
    text[0] = 0;
    for (i = 0; i < p->count; i++) {
        len += sprintf(text + len, i ? " %c" : "%c", p->types[i]);
        for (k = 0; k < seg_params(p->types[i]); k++)
            len += sprintf(text + len, k ? " %g" : "%g", p->params[6 * i + k]);
    }
    set_text(env, n, name, text);
    free(text);
}

EL(jint, getRGBColorTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name)
{
    xmlNodePtr n;
    Color c = { 0, 0, 0 }, *r;
    char *s, *v;
    int kind;
    LOCK;
    if (!(n = typed(env, h, name, "fill", "stroke", "color")))
        return 0;
    s = jbytes(env, name);
    v = get_attr(n, s);
    kind = v ? parse_color(v, &c) : strcmp(s, "fill") ? 2 : 1;
    free(s);
    free(v);
    if (!kind)
        THROW(env, "CMaliSVGInvalidValueErr", "not a colour");
    if (kind != 1)
        return 0;
    r = malloc(sizeof(Color));
    *r = c;
    return h_new(K_COLOR, r);
}

EL(void, setRGBColorTrait)(JNIEnv *env, jclass cls, jint h, jbyteArray name, jint color)
{
    xmlNodePtr n;
    Color *c;
    char text[8];
    LOCK;
    if (!(n = typed(env, h, name, "fill", "stroke", "color")) || !(c = h_get(env, color, K_COLOR)))
        return;
    snprintf(text, sizeof text, "#%02x%02x%02x", c->r & 255, c->g & 255, c->b & 255);
    set_text(env, n, name, text);
}
