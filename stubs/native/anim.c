/*
 * Stand-in for the native SVG engine: animation. A set, animate or animateColor element shows
 * its "to" value on its parent's attribute while it is active (CMaliSVGTimedElementSupport).
 */
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define TIMED(name) JNIEXPORT jboolean JNICALL Java_com_weldatec_dom_svg_CMaliSVGTimedElementSupport_##name

/* A time attribute in seconds ("2s" or "2"); absent when missing, never when not a number. */
static float time_attr(xmlNodePtr n, const char *name, float absent)
{
    char *v = get_attr(n, name), *end;
    float t = v ? strtof(v, &end) : absent;
    if (v && end == v)
        t = INFINITY;
    free(v);
    return t;
}

static void animate(Doc *d, xmlNodePtr n)
{
    Elem *e = elem_of(n);
    float begin = e->beginSet ? e->begin : time_attr(n, "begin", 0);
    float end = e->endSet ? e->end : begin + time_attr(n, "dur", INFINITY);
    int active = d->time >= begin && d->time < end;
    char *name = get_attr(n, "attributeName"), *to = get_attr(n, "to");
    xmlNodePtr p = n->parent;
    if (name && to && p && p->type == XML_ELEMENT_NODE) {
        if (active && !e->applied) {
            e->saved = get_attr(p, name);
            e->applied = 1;
        }
        if (active) {
            xmlSetProp(p, (const xmlChar *) name, (const xmlChar *) to);
        } else if (e->applied) {
            if (e->saved)
                xmlSetProp(p, (const xmlChar *) name, (const xmlChar *) e->saved);
            else
                xmlUnsetProp(p, (const xmlChar *) name);
            free(e->saved);
            e->saved = NULL;
            e->applied = 0;
        }
    }
    free(name);
    free(to);
}

/* Applies every animation of the document at its current time. */
void apply_animations(Doc *d)
{
    xmlNodePtr root = xmlDocGetRootElement(d->xml), n;
    for (n = root; n; n = next_in_tree(n, root))
        if (is_elem(n, "set") || is_elem(n, "animate") || is_elem(n, "animateColor"))
            animate(d, n);
}

/* Begins or ends the element offset seconds from now. */
static jboolean timed(JNIEnv *env, int h, float offset, int begin)
{
    Doc *d = doc_of(env, h);
    Elem *e;
    if (!d)
        return JNI_FALSE;
    e = h_ptr(h);
    if (begin) {
        e->beginSet = 1;
        e->begin = d->time + offset;
        e->endSet = 0;
    } else {
        e->endSet = 1;
        e->end = d->time + offset;
    }
    apply_animations(d);
    return JNI_TRUE;
}

TIMED(beginElementAt)(JNIEnv *env, jobject self, jint h, jfloat offset)
{
    LOCK;
    return timed(env, h, offset, 1);
}

TIMED(endElementAt)(JNIEnv *env, jobject self, jint h, jfloat offset)
{
    LOCK;
    return timed(env, h, offset, 0);
}
