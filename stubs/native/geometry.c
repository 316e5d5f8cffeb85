/*
 * Stand-in for the native SVG engine: the root element's view and time, and geometry
 * (CMaliSVGSVGElement, CMaliSVGLocatableElement).
 */
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define SVG(ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_dom_svg_CMaliSVGSVGElement_##name

/* The document of an element's handle; throws and gives NULL for a dead one. */
Doc *doc_of(JNIEnv *env, int h)
{
    Elem *e = h_get(env, h, K_ELEMENT);
    return e ? h_get(env, e->doc, K_DOC) : NULL;
}

SVG(jfloat, getCurrentScale)(JNIEnv *env, jobject self, jint h)
{
    Doc *d;
    LOCK;
    return (d = doc_of(env, h)) ? d->scale : 0;
}

SVG(void, setCurrentScale)(JNIEnv *env, jobject self, jint h, jfloat scale)
{
    Doc *d;
    LOCK;
    if (!(d = doc_of(env, h)))
        return;
    if (scale == 0)
        THROW(env, "CMaliInvalidAccessErr", "scale 0");
    else
        d->scale = scale;
}

SVG(void, setCurrentRotate)(JNIEnv *env, jobject self, jint h, jfloat rotate)
{
    Doc *d;
    LOCK;
    if ((d = doc_of(env, h)))
        d->rotate = rotate;
}

SVG(jint, getCurrentTranslate)(JNIEnv *env, jobject self, jint h)
{
    Doc *d;
    Point *p;
    LOCK;
    if (!(d = doc_of(env, h)))
        return 0;
    p = malloc(sizeof(Point));
    p->x = d->tx;
    p->y = d->ty;
    return h_new(K_POINT, p);
}

JNIEXPORT void JNICALL Java_com_weldatec_dom_svg_CMaliSVGPoint_translate(JNIEnv *env, jobject self, jint h, jint svg)
{
    Point *p;
    Doc *d;
    LOCK;
    if ((p = h_get(env, h, K_POINT)) && (d = doc_of(env, svg))) {
        d->tx = p->x;
        d->ty = p->y;
    }
}

SVG(jfloat, getCurrentTime)(JNIEnv *env, jobject self, jint h)
{
    Doc *d;
    LOCK;
    return (d = doc_of(env, h)) ? d->time : 0;
}

SVG(void, setCurrentTime)(JNIEnv *env, jobject self, jint h, jfloat time)
{
    Doc *d;
    LOCK;
    if ((d = doc_of(env, h))) {
        d->time = time;
        apply_animations(d);
    }
}

/* ---- screen mapping ---- */

void elem_transform(xmlNodePtr node, float *m)
{
    char *v = get_attr(node, "transform");
    if (!v || !parse_transform(v, m))
        mat_set(m, 1, 0, 0, 1, 0, 0);
    free(v);
}

/* The view (translate, scale, rotate) over the viewBox mapped uniformly and centred on the viewport. */
void view_matrix(Doc *d, float *m)
{
    xmlNodePtr root = xmlDocGetRootElement(d->xml);
    float vw = viewport_size(root, "width"), vh = viewport_size(root, "height"), b[4], s, n[6];
    float r = d->rotate * M_PI / 180;
    char *v = get_attr(root, "viewBox");
    mat_set(m, d->scale, 0, 0, d->scale, d->tx, d->ty);
    mat_set(n, cosf(r), sinf(r), -sinf(r), cosf(r), 0, 0);
    mat_mul(m, n);
    if (v && sscanf(v, "%f%*[ ,]%f%*[ ,]%f%*[ ,]%f", &b[0], &b[1], &b[2], &b[3]) == 4 && b[2] > 0 && b[3] > 0) {
        s = fminf(vw / b[2], vh / b[3]);
        mat_set(n, s, 0, 0, s, (vw - b[2] * s) / 2 - b[0] * s, (vh - b[3] * s) / 2 - b[1] * s);
        mat_mul(m, n);
    }
    free(v);
}

/* The view, then each ancestor's transform and the element's own. */
void screen_ctm(Doc *d, xmlNodePtr node, float *m)
{
    float t[6];
    if (node->parent && node->parent->type == XML_ELEMENT_NODE)
        screen_ctm(d, node->parent, m);
    else
        view_matrix(d, m);
    elem_transform(node, t);
    mat_mul(m, t);
}

/* The bounds of a box's corners under m. */
void box_through(const float *m, const float *b, float *out)
{
    float x0 = INFINITY, y0 = INFINITY, x1 = -INFINITY, y1 = -INFINITY;
    int i;
    for (i = 0; i < 4; i++) {
        float x = b[0] + (i & 1 ? b[2] : 0), y = b[1] + (i & 2 ? b[3] : 0);
        float sx = m[0] * x + m[2] * y + m[4], sy = m[1] * x + m[3] * y + m[5];
        x0 = fminf(x0, sx); y0 = fminf(y0, sy); x1 = fmaxf(x1, sx); y1 = fmaxf(y1, sy);
    }
    out[0] = x0; out[1] = y0; out[2] = x1 - x0; out[3] = y1 - y0;
}

/* Adds the points to a box; has tells whether it holds any yet. */
static void add_points(float *box, int *has, const float *p, int n)
{
    int i;
    for (i = 0; i + 1 < n; i += 2) {
        float x0 = *has ? fminf(box[0], p[i]) : p[i], y0 = *has ? fminf(box[1], p[i + 1]) : p[i + 1];
        float x1 = *has ? fmaxf(box[0] + box[2], p[i]) : p[i], y1 = *has ? fmaxf(box[1] + box[3], p[i + 1]) : p[i + 1];
        box[0] = x0; box[1] = y0; box[2] = x1 - x0; box[3] = y1 - y0;
        *has = 1;
    }
}

/* Adds a child's box, through its transform, to box. */
static void add_child(Doc *d, xmlNodePtr child, float *box, int *has)
{
    float b[4], t[6], c[4];
    if (bbox(d, child, b)) {
        elem_transform(child, t);
        box_through(t, b, c);
        c[2] += c[0];
        c[3] += c[1];
        add_points(box, has, c, 4);
    }
}

xmlNodePtr use_ref(xmlNodePtr use)
{
    char *href = get_href(use);
    xmlNodePtr ref = href && *href == '#' ? by_id(xmlDocGetRootElement(use->doc), href + 1) : NULL;
    free(href);
    return ref;
}

/* The element's box in its own user space; 0 when it has no geometry. */
int bbox(Doc *d, xmlNodePtr n, float *box)
{
    const char *name = (const char *) n->name;
    int has = 0;
    float p[4];
    char *v;
    if (!strcmp(name, "rect") || !strcmp(name, "image")) {
        box[0] = num_attr(n, "x", 0); box[1] = num_attr(n, "y", 0);
        box[2] = num_attr(n, "width", 0); box[3] = num_attr(n, "height", 0);
        return 1;
    }
    if (!strcmp(name, "circle") || !strcmp(name, "ellipse")) {
        float rx = num_attr(n, name[0] == 'c' ? "r" : "rx", 0), ry = num_attr(n, name[0] == 'c' ? "r" : "ry", 0);
        box[0] = num_attr(n, "cx", 0) - rx; box[1] = num_attr(n, "cy", 0) - ry;
        box[2] = 2 * rx; box[3] = 2 * ry;
        return 1;
    }
    if (!strcmp(name, "line")) {
        p[0] = num_attr(n, "x1", 0); p[1] = num_attr(n, "y1", 0);
        p[2] = num_attr(n, "x2", 0); p[3] = num_attr(n, "y2", 0);
        add_points(box, &has, p, 4);
    } else if (!strcmp(name, "polyline") || !strcmp(name, "polygon")) {
        char *s, *end;
        if ((v = get_attr(n, "points"))) {
            for (s = v;; s = end) {
                while (*s == ',' || *s == ' ')
                    s++;
                p[0] = strtof(s, &end);
                if (end == s)
                    break;
                for (s = end; *s == ',' || *s == ' '; s++)
                    ;
                p[1] = strtof(s, &end);
                if (end == s)
                    break;
                add_points(box, &has, p, 2);
            }
        }
        free(v);
    } else if (!strcmp(name, "path")) {
        Path path = { 0 };
        int i;
        if ((v = get_attr(n, "d")))
            parse_path(v, &path);
        for (i = 0; i < path.count; i++)
            add_points(box, &has, path.params + 6 * i, seg_params(path.types[i]));
        free(v);
        free(path.types);
        free(path.params);
    } else if (!strcmp(name, "use")) {
        xmlNodePtr ref = use_ref(n);
        if (ref) {
            add_child(d, ref, box, &has);
            box[0] += num_attr(n, "x", 0);
            box[1] += num_attr(n, "y", 0);
        }
    } else if (!strcmp(name, "g") || !strcmp(name, "svg") || !strcmp(name, "a") || !strcmp(name, "switch")) {
        xmlNodePtr c;
        for (c = first_elem(n); c; c = next_elem(c))
            add_child(d, c, box, &has);
    }
    return has;
}

/* ---- locatable elements ---- */

#define LOC(ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_dom_svg_CMaliSVGLocatableElement_##name

static int new_rect(const float *b)
{
    Rect *r = malloc(sizeof(Rect));
    memcpy(r->v, b, sizeof r->v);
    return h_new(K_RECT, r);
}

LOC(jint, getBBox)(JNIEnv *env, jobject self, jint h)
{
    Doc *d;
    float b[4];
    LOCK;
    if (!(d = doc_of(env, h)) || !bbox(d, ((Elem *) h_ptr(h))->node, b))
        return 0;
    return new_rect(b);
}

LOC(jint, getScreenCTM)(JNIEnv *env, jobject self, jint h)
{
    Doc *d;
    Matrix *m;
    LOCK;
    if (!(d = doc_of(env, h)))
        return 0;
    m = malloc(sizeof(Matrix));
    screen_ctm(d, ((Elem *) h_ptr(h))->node, m->m);
    return h_new(K_MATRIX, m);
}

LOC(jint, getScreenBBox)(JNIEnv *env, jobject self, jint h)
{
    Doc *d;
    float b[4], m[6], s[4];
    xmlNodePtr n;
    LOCK;
    if (!(d = doc_of(env, h)) || !bbox(d, n = ((Elem *) h_ptr(h))->node, b))
        return 0;
    screen_ctm(d, n, m);
    box_through(m, b, s);
    return new_rect(s);
}
