/*
 * Stand-in for the native SVG engine: the value types, matrix, path, rect, colour and point
 * (CMaliSVGDatatype and its subclasses), and the root element's factories of them.
 */
#include <ctype.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define VAL(cls, ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_dom_svg_##cls##_##name

JNIEXPORT void JNICALL Java_com_weldatec_dom_svg_CMaliSVGDatatype_destroy(JNIEnv *env, jclass cls, jint h)
{
    int kind;
    LOCK;
    kind = h_kind(h);
    if (kind < K_MATRIX || kind > K_POINT) {
        h_get(env, h, K_MATRIX);
        return;
    }
    if (kind == K_PATH) {
        free(((Path *) h_ptr(h))->types);
        free(((Path *) h_ptr(h))->params);
    }
    free(h_ptr(h));
    h_kill(h);
}

/* ---- matrix [a b c d e f] ---- */

void mat_set(float *m, float a, float b, float c, float d, float e, float f)
{
    m[0] = a; m[1] = b; m[2] = c; m[3] = d; m[4] = e; m[5] = f;
}

/* m = m x n */
void mat_mul(float *m, const float *n)
{
    float r[6];
    mat_set(r, m[0] * n[0] + m[2] * n[1], m[1] * n[0] + m[3] * n[1],
            m[0] * n[2] + m[2] * n[3], m[1] * n[2] + m[3] * n[3],
            m[0] * n[4] + m[2] * n[5] + m[4], m[1] * n[4] + m[3] * n[5] + m[5]);
    memcpy(m, r, sizeof r);
}

static int new_matrix(const float *m)
{
    Matrix *x = malloc(sizeof(Matrix));
    memcpy(x->m, m, sizeof x->m);
    return h_new(K_MATRIX, x);
}

VAL(CMaliSVGMatrix, jfloat, getComponent)(JNIEnv *env, jobject self, jint h, jint i)
{
    Matrix *x;
    LOCK;
    return (x = h_get(env, h, K_MATRIX)) ? x->m[i] : 0;
}

VAL(CMaliSVGMatrix, jint, inverse)(JNIEnv *env, jobject self, jint h)
{
    Matrix *x;
    float *m, det, r[6];
    LOCK;
    if (!(x = h_get(env, h, K_MATRIX)))
        return 0;
    m = x->m;
    det = m[0] * m[3] - m[1] * m[2];
    if (det == 0) {
        THROW(env, "CMaliSVGMatrixNotInvertableErr", "determinant is 0");
        return 0;
    }
    mat_set(r, m[3] / det, -m[1] / det, -m[2] / det, m[0] / det,
            (m[2] * m[5] - m[3] * m[4]) / det, (m[1] * m[4] - m[0] * m[5]) / det);
    return new_matrix(r);
}

VAL(CMaliSVGMatrix, void, multiply)(JNIEnv *env, jobject self, jint h, jint other)
{
    Matrix *x, *y;
    LOCK;
    if ((x = h_get(env, h, K_MATRIX)) && (y = h_get(env, other, K_MATRIX)))
        mat_mul(x->m, y->m);
}

static void mat_by(JNIEnv *env, int h, float a, float b, float c, float d, float e, float f)
{
    Matrix *x = h_get(env, h, K_MATRIX);
    float n[6];
    mat_set(n, a, b, c, d, e, f);
    if (x)
        mat_mul(x->m, n);
}

VAL(CMaliSVGMatrix, void, translate)(JNIEnv *env, jobject self, jint h, jfloat x, jfloat y)
{
    LOCK;
    mat_by(env, h, 1, 0, 0, 1, x, y);
}

VAL(CMaliSVGMatrix, void, scale)(JNIEnv *env, jobject self, jint h, jfloat s)
{
    LOCK;
    mat_by(env, h, s, 0, 0, s, 0, 0);
}

VAL(CMaliSVGMatrix, void, rotate)(JNIEnv *env, jobject self, jint h, jfloat degrees)
{
    float r = degrees * M_PI / 180;
    LOCK;
    mat_by(env, h, cosf(r), sinf(r), -sinf(r), cosf(r), 0, 0);
}

/* Reads a transform list into m; 0 when the text is no transform. */
int parse_transform(const char *s, float *m)
{
    mat_set(m, 1, 0, 0, 1, 0, 0);
    while (*s) {
        char name[16];
        float v[6], t[6], r;
        int n = 0, len = 0;
        while (isspace((unsigned char) *s) || *s == ',')
            s++;
        if (!*s)
            break;
        while (isalpha((unsigned char) *s) && len < 15)
            name[len++] = *s++;
        name[len] = 0;
        while (isspace((unsigned char) *s))
            s++;
        if (*s++ != '(')
            return 0;
        for (;;) {
            char *end;
            while (isspace((unsigned char) *s) || *s == ',')
                s++;
            if (*s == ')' || n == 6)
                break;
            v[n] = strtof(s, &end);
            if (end == s)
                return 0;
            s = end;
            n++;
        }
        if (*s++ != ')')
            return 0;
        if (!strcmp(name, "matrix") && n == 6)
            mat_set(t, v[0], v[1], v[2], v[3], v[4], v[5]);
        else if (!strcmp(name, "translate") && n >= 1)
            mat_set(t, 1, 0, 0, 1, v[0], n > 1 ? v[1] : 0);
        else if (!strcmp(name, "scale") && n >= 1)
            mat_set(t, v[0], 0, 0, n > 1 ? v[1] : v[0], 0, 0);
        else if (!strcmp(name, "rotate") && n >= 1) {
            r = v[0] * M_PI / 180;
            mat_set(t, cosf(r), sinf(r), -sinf(r), cosf(r), 0, 0);
        } else
            return 0;
        mat_mul(m, t);
    }
    return 1;
}

/* ---- path: absolute segments ---- */

int seg_params(short type)
{
    return type == 'C' ? 6 : type == 'Q' ? 4 : type == 'Z' ? 0 : 2;
}

void path_add(Path *p, short type, const float *v)
{
    if (p->count == p->size) {
        p->size = p->size ? p->size * 2 : 8;
        p->types = realloc(p->types, p->size * sizeof(short));
        p->params = realloc(p->params, p->size * 6 * sizeof(float));
    }
    p->types[p->count] = type;
    memcpy(p->params + 6 * p->count, v, seg_params(type) * sizeof(float));
    p->count++;
}

/* Reads path data: M L H V C Q Z and their relative forms; 0 on bad text. */
int parse_path(const char *s, Path *p)
{
    char cmd = 0;
    float x = 0, y = 0, sx = 0, sy = 0;
    for (;;) {
        float v[6];
        int i, n, rel;
        char up;
        while (isspace((unsigned char) *s) || *s == ',')
            s++;
        if (!*s)
            return 1;
        if (isalpha((unsigned char) *s))
            cmd = *s++;
        else if (!cmd)
            return 0;
        up = toupper((unsigned char) cmd);
        rel = cmd != up;
        n = up == 'H' || up == 'V' ? 1 : up == 'Z' ? 0 : seg_params(up);
        if (!strchr("MLHVCQZ", up))
            return 0;
        for (i = 0; i < n; i++) {
            char *end;
            while (isspace((unsigned char) *s) || *s == ',')
                s++;
            v[i] = strtof(s, &end);
            if (end == s)
                return 0;
            s = end;
            if (rel)
                v[i] += up == 'V' || (up != 'H' && i % 2) ? y : x;
        }
        if (up == 'H' || up == 'V') {
            v[1] = up == 'V' ? v[0] : y;
            v[0] = up == 'V' ? x : v[0];
            up = 'L';
        }
        path_add(p, up, v);
        if (up == 'Z') {
            x = sx;
            y = sy;
            cmd = 0;
        } else {
            x = v[seg_params(up) - 2];
            y = v[seg_params(up) - 1];
        }
        if (up == 'M') {
            sx = x;
            sy = y;
            cmd = rel ? 'l' : 'L';
        }
    }
}

static Path *path_of(JNIEnv *env, int h)
{
    return h_get(env, h, K_PATH);
}

VAL(CMaliSVGPath, jint, getNumberOfSegments)(JNIEnv *env, jobject self, jint h)
{
    Path *p;
    LOCK;
    return (p = path_of(env, h)) ? p->count : 0;
}

VAL(CMaliSVGPath, jshort, getSegment)(JNIEnv *env, jobject self, jint h, jint i)
{
    Path *p;
    LOCK;
    if (!(p = path_of(env, h)))
        return 0;
    if (i < 0 || i >= p->count) {
        THROW(env, "CMaliIndexSizeErr", "no such segment");
        return 0;
    }
    return p->types[i];
}

VAL(CMaliSVGPath, jfloat, getSegmentParam)(JNIEnv *env, jobject self, jint h, jint i, jint k)
{
    Path *p;
    LOCK;
    if (!(p = path_of(env, h)))
        return 0;
    if (i < 0 || i >= p->count || k < 0 || k >= seg_params(p->types[i])) {
        THROW(env, "CMaliIndexSizeErr", "no such segment parameter");
        return 0;
    }
    return p->params[6 * i + k];
}

static void add(JNIEnv *env, int h, short type, float a, float b, float c, float d, float e, float f)
{
    Path *p = path_of(env, h);
    float v[6] = { a, b, c, d, e, f };
    if (p)
        path_add(p, type, v);
}

VAL(CMaliSVGPath, void, moveTo)(JNIEnv *env, jobject self, jint h, jfloat x, jfloat y)
{
    LOCK;
    add(env, h, 'M', x, y, 0, 0, 0, 0);
}

VAL(CMaliSVGPath, void, lineTo)(JNIEnv *env, jobject self, jint h, jfloat x, jfloat y)
{
    LOCK;
    add(env, h, 'L', x, y, 0, 0, 0, 0);
}

VAL(CMaliSVGPath, void, quadTo)(JNIEnv *env, jobject self, jint h, jfloat a, jfloat b, jfloat c, jfloat d)
{
    LOCK;
    add(env, h, 'Q', a, b, c, d, 0, 0);
}

VAL(CMaliSVGPath, void, curveTo)(JNIEnv *env, jobject self, jint h, jfloat a, jfloat b, jfloat c, jfloat d,
                                 jfloat e, jfloat f)
{
    LOCK;
    add(env, h, 'C', a, b, c, d, e, f);
}

VAL(CMaliSVGPath, void, close)(JNIEnv *env, jobject self, jint h)
{
    LOCK;
    add(env, h, 'Z', 0, 0, 0, 0, 0, 0);
}

/* ---- rect, colour, point ---- */

VAL(CMaliSVGRect, void, getData)(JNIEnv *env, jobject self, jint h, jfloatArray data)
{
    Rect *r;
    LOCK;
    if ((r = h_get(env, h, K_RECT)))
        (*env)->SetFloatArrayRegion(env, data, 0, 4, r->v);
}

static int color_part(JNIEnv *env, int h, int part)
{
    Color *c = h_get(env, h, K_COLOR);
    return !c ? 0 : part == 0 ? c->r : part == 1 ? c->g : c->b;
}

VAL(CMaliSVGRGBColor, jint, getRed)(JNIEnv *env, jobject self, jint h)
{
    LOCK;
    return color_part(env, h, 0);
}

VAL(CMaliSVGRGBColor, jint, getGreen)(JNIEnv *env, jobject self, jint h)
{
    LOCK;
    return color_part(env, h, 1);
}

VAL(CMaliSVGRGBColor, jint, getBlue)(JNIEnv *env, jobject self, jint h)
{
    LOCK;
    return color_part(env, h, 2);
}

/* Reads a colour: 1 for a colour, 2 for "none", 0 for text that is no colour. */
int parse_color(const char *s, Color *c)
{
    static const char *names[] = { "black", "silver", "gray", "white", "maroon", "red", "purple",
        "fuchsia", "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua" };
    static const int values[] = { 0x000000, 0xc0c0c0, 0x808080, 0xffffff, 0x800000, 0xff0000,
        0x800080, 0xff00ff, 0x008000, 0x00ff00, 0x808000, 0xffff00, 0x000080, 0x0000ff,
        0x008080, 0x00ffff };
    unsigned int v, i;
    char end;
    while (isspace((unsigned char) *s))
        s++;
    if (!strcmp(s, "none"))
        return 2;
    if (*s == '#' && strlen(s) == 4 && sscanf(s + 1, "%3x%c", &v, &end) == 1)
        v = (v >> 8 & 15) * 0x110000 + (v >> 4 & 15) * 0x1100 + (v & 15) * 0x11;
    else if (!(*s == '#' && strlen(s) == 7 && sscanf(s + 1, "%6x%c", &v, &end) == 1)) {
        int r, g, b;
        if (sscanf(s, "rgb(%d ,%d ,%d )%c", &r, &g, &b, &end) == 4 && end == ')') {
            c->r = r; c->g = g; c->b = b;
            return 1;
        }
        for (i = 0; i < 16 && strcmp(s, names[i]); i++)
            ;
        if (i == 16)
            return 0;
        v = values[i];
    }
    c->r = v >> 16 & 255;
    c->g = v >> 8 & 255;
    c->b = v & 255;
    return 1;
}

VAL(CMaliSVGPoint, void, getData)(JNIEnv *env, jobject self, jint h, jfloatArray data)
{
    Point *p;
    LOCK;
    if ((p = h_get(env, h, K_POINT)))
        (*env)->SetFloatArrayRegion(env, data, 0, 2, &p->x);
}

VAL(CMaliSVGPoint, void, set)(JNIEnv *env, jobject self, jint h, jfloat x, jfloat y)
{
    Point *p;
    LOCK;
    if ((p = h_get(env, h, K_POINT))) {
        p->x = x;
        p->y = y;
    }
}

/* ---- the root element's factories ---- */

VAL(CMaliSVGSVGElement, jint, createSVGMatrixComponents)(JNIEnv *env, jobject self, jint h, jfloat a, jfloat b,
                                                         jfloat c, jfloat d, jfloat e, jfloat f)
{
    float m[6];
    LOCK;
    if (!h_get(env, h, K_ELEMENT))
        return 0;
    mat_set(m, a, b, c, d, e, f);
    return new_matrix(m);
}

VAL(CMaliSVGSVGElement, jint, createSVGPath)(JNIEnv *env, jobject self, jint h)
{
    LOCK;
    return h_get(env, h, K_ELEMENT) ? h_new(K_PATH, calloc(1, sizeof(Path))) : 0;
}

VAL(CMaliSVGSVGElement, jint, createSVGRGBColor)(JNIEnv *env, jobject self, jint h, jint r, jint g, jint b)
{
    Color *c;
    LOCK;
    if (!h_get(env, h, K_ELEMENT))
        return 0;
    c = malloc(sizeof(Color));
    c->r = r; c->g = g; c->b = b;
    return h_new(K_COLOR, c);
}
