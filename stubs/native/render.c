/*
 * Stand-in for the native SVG engine: rendering and picking (ScalableGraphics, SVGImage,
 * CMaliLocalEventSupport). It is no renderer: each shape is drawn as its screen bounding box
 * filled with its fill, and picked by that box.
 */
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

/* One pass over the document, drawing or picking. */
typedef struct {
    JNIEnv *env;
    jobject graphics;         /* drawing: the target; NULL when picking */
    jmethodID drawRGB;
    int argb, x0, y0, x1, y1; /* drawing: alpha, and the clip in target pixels */
    int ax, ay;               /* drawing: where the viewport is placed */
    float px, py;             /* picking: the point */
    int picked[2], count;     /* picking: the topmost hit, [shape, use] through a use */
} Pass;

static int is_shape(xmlNodePtr n)
{
    static const char *shapes[] = { "rect", "circle", "ellipse", "line", "polyline", "polygon", "path" };
    int i;
    for (i = 0; i < 7; i++)
        if (is_elem(n, shapes[i]))
            return 1;
    return 0;
}

static void fill_box(Pass *p, const float *box, int rgb)
{
    int x0 = fmaxf(lroundf(box[0]) + p->ax, p->x0), y0 = fmaxf(lroundf(box[1]) + p->ay, p->y0);
    int x1 = fminf(lroundf(box[0] + box[2]) + p->ax, p->x1), y1 = fminf(lroundf(box[1] + box[3]) + p->ay, p->y1);
    int w = x1 - x0, h = y1 - y0, i, *pixels;
    jintArray a;
    if (w <= 0 || h <= 0)
        return;
    pixels = malloc(w * h * sizeof(int));
    for (i = 0; i < w * h; i++)
        pixels[i] = p->argb | rgb;
    a = (*p->env)->NewIntArray(p->env, w * h);
    (*p->env)->SetIntArrayRegion(p->env, a, 0, w * h, pixels);
    (*p->env)->CallVoidMethod(p->env, p->graphics, p->drawRGB, a, 0, w, x0, y0, w, h, JNI_TRUE);
    (*p->env)->DeleteLocalRef(p->env, a);
    free(pixels);
}

/* Draws or picks n and what it renders, in document order; fill is inherited, -1 for none. */
static void pass(Pass *p, Doc *d, xmlNodePtr n, const float *parent, int fill, xmlNodePtr use, int depth)
{
    float m[6], t[6], box[4], s[4];
    char *v = get_attr(n, "fill");
    Color c;
    xmlNodePtr k;
    if (v && parse_color(v, &c))
        fill = !strcmp(v, "none") ? -1 : c.r << 16 | c.g << 8 | c.b;
    free(v);
    memcpy(m, parent, sizeof m);
    elem_transform(n, t);
    mat_mul(m, t);
    if ((is_shape(n) && fill >= 0) || (is_elem(n, "image") && elem_of(n)->loaded && p->graphics)) {
        if (bbox(d, n, box)) {
            box_through(m, box, s);
            if (p->graphics)
                fill_box(p, s, is_shape(n) ? fill : 0x808080);
            else if (p->px >= s[0] && p->px <= s[0] + s[2] && p->py >= s[1] && p->py <= s[1] + s[3]) {
                p->picked[0] = elem_handle(n);
                p->picked[1] = elem_handle(use);
                p->count = use ? 2 : 1;
            }
        }
    } else if (is_elem(n, "use") && depth < 16 && (k = use_ref(n))) {
        mat_set(t, 1, 0, 0, 1, num_attr(n, "x", 0), num_attr(n, "y", 0));
        mat_mul(m, t);
        pass(p, d, k, m, fill, n, depth + 1);
    } else if (is_elem(n, "g") || is_elem(n, "svg") || is_elem(n, "a") || is_elem(n, "switch")) {
        for (k = first_elem(n); k; k = next_elem(k))
            pass(p, d, k, m, fill, use, depth);
    }
}

/* The engine's document, or NULL after an exception. */
static Doc *engine_doc(JNIEnv *env, int h)
{
    Engine *e = h_get(env, h, K_ENGINE);
    return e ? h_get(env, e->doc, K_DOC) : NULL;
}

static void run(Pass *p, Doc *d)
{
    float m[6];
    view_matrix(d, m);
    pass(p, d, xmlDocGetRootElement(d->xml), m, 0, NULL, 0);
}

JNIEXPORT jint JNICALL Java_javax_microedition_m2g_ScalableGraphics_bindRenderingTarget(JNIEnv *env, jobject self,
                                                                                        jobject graphics)
{
    LOCK;
    return h_new(K_TARGET, (*env)->NewGlobalRef(env, graphics));
}

JNIEXPORT void JNICALL Java_javax_microedition_m2g_ScalableGraphics_releaseRenderingTarget(JNIEnv *env, jobject self,
                                                                                          jobject graphics, jint h)
{
    jobject g;
    LOCK;
    if ((g = h_get(env, h, K_TARGET))) {
        (*env)->DeleteGlobalRef(env, g);
        h_kill(h);
    }
}

JNIEXPORT void JNICALL Java_javax_microedition_m2g_SVGImage_renderImageToTarget(JNIEnv *env, jobject self,
    jint engine, jint target, jfloat alpha, jint ax, jint ay, jint vw, jint vh, jint cw, jint ch, jint ox, jint oy)
{
    Pass p = { env };
    Doc *d;
    LOCK;
    if (!(d = engine_doc(env, engine)) || !(p.graphics = h_get(env, target, K_TARGET)))
        return;
    p.drawRGB = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p.graphics), "drawRGB", "([IIIIIIIZ)V");
    p.argb = (int) lroundf(alpha * 255) << 24;
    p.ax = ax;
    p.ay = ay;
    p.x0 = ax + ox;
    p.y0 = ay + oy;
    p.x1 = p.x0 + cw;
    p.y1 = p.y0 + ch;
    run(&p, d);
}

/* ---- user events ---- */

#define EVT(ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_util_CMaliLocalEventSupport_##name

EVT(jint, dispatchMouseEvent)(JNIEnv *env, jobject self, jint engine, jint x, jint y)
{
    Pass p = { env };
    Engine *e;
    Doc *d;
    LOCK;
    if (!(d = engine_doc(env, engine)))
        return 0;
    p.px = x;
    p.py = y;
    run(&p, d);
    if (!p.count)
        return 0;
    e = h_ptr(engine);
    if (!e->pick)
        e->pick = h_new(K_PICK, calloc(1, sizeof(Pick)));
    memcpy(((Pick *) h_ptr(e->pick))->elements, p.picked, sizeof p.picked);
    ((Pick *) h_ptr(e->pick))->count = p.count;
    return e->pick;
}

EVT(jint, getPickedElementCounter)(JNIEnv *env, jobject self, jint engine, jint pick)
{
    Pick *p;
    LOCK;
    return h_get(env, engine, K_ENGINE) && (p = h_get(env, pick, K_PICK)) ? p->count : 0;
}

EVT(void, getPickedElements)(JNIEnv *env, jobject self, jint engine, jint pick, jintArray elements)
{
    Pick *p;
    LOCK;
    if (h_get(env, engine, K_ENGINE) && (p = h_get(env, pick, K_PICK)))
        (*env)->SetIntArrayRegion(env, elements, 0, p->count, p->elements);
}

EVT(void, focusOn)(JNIEnv *env, jobject self, jint engine, jint element)
{
    Doc *d;
    LOCK;
    if ((d = engine_doc(env, engine)) && (!element || h_get(env, element, K_ELEMENT)))
        d->focus = element;
}

EVT(void, activate)(JNIEnv *env, jobject self, jint engine)
{
    LOCK;
    engine_doc(env, engine);
}
