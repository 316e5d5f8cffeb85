/*
 * Stand-in for the native SVG engine: memory contexts, engines, document loading and external
 * resources (CMaliMemoryContext, CMaliGraphicsEngine).
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define CTX(ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_peers_CMaliMemoryContext_##name
#define ENG(ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_peers_CMaliGraphicsEngine_##name

static char context;

CTX(jint, createMemoryContext)(JNIEnv *env, jclass cls)
{
    LOCK;
    return h_new(K_CONTEXT, &context);
}

CTX(void, destroy)(JNIEnv *env, jclass cls, jint h)
{
    LOCK;
    if (h_get(env, h, K_CONTEXT))
        h_kill(h);
}

ENG(jint, createGraphicsEngine)(JNIEnv *env, jclass cls, jint context)
{
    Engine *e;
    LOCK;
    if (!h_get(env, context, K_CONTEXT))
        return 0;
    e = calloc(1, sizeof(Engine));
    e->context = context;
    return h_new(K_ENGINE, e);
}

/* Frees a document with its elements, whose handles die with it. */
static void free_doc(int h)
{
    Doc *d = h_ptr(h);
    int i;
    for (i = 1; i < h_count(); i++) {
        if (h_kind(i) == K_ELEMENT && ((Elem *) h_ptr(i))->doc == h) {
            free(((Elem *) h_ptr(i))->saved);
            free(h_ptr(i));
            h_kill(i);
        }
    }
    if (d->xml)
        xmlFreeDoc(d->xml);
    free(d);
    h_kill(h);
}

ENG(void, destroy)(JNIEnv *env, jclass cls, jint h)
{
    Engine *e;
    LOCK;
    if (!(e = h_get(env, h, K_ENGINE)))
        return;
    if (e->parser) {
        if (e->parser->myDoc)
            xmlFreeDoc(e->parser->myDoc);
        xmlFreeParserCtxt(e->parser);
    }
    if (h_kind(e->doc) == K_DOC)
        free_doc(e->doc);
    if (h_kind(e->pick) == K_PICK) {
        free(h_ptr(e->pick));
        h_kill(e->pick);
    }
    free(e);
    h_kill(h);
}

ENG(void, setRenderingQuality)(JNIEnv *env, jobject self, jint h, jint quality)
{
    Engine *e;
    LOCK;
    if ((e = h_get(env, h, K_ENGINE)))
        e->quality = quality;
}

/* ---- loading: libxml2's push parser takes the chunks ---- */

ENG(jint, startDocument)(JNIEnv *env, jobject self, jint h, jbyteArray uri, jbyteArray data, jint len)
{
    Engine *e;
    Doc *d;
    char *u, *chunk;
    LOCK;
    if (!(e = h_get(env, h, K_ENGINE)))
        return 0;
    u = jbytes(env, uri);
    chunk = jbytes(env, data);
    e->parser = xmlCreatePushParserCtxt(NULL, NULL, chunk, len, *u ? u : NULL);
    free(u);
    free(chunk);
    if (!e->parser)
        return 0;
    xmlCtxtUseOptions(e->parser, XML_PARSE_NONET | XML_PARSE_NOERROR | XML_PARSE_NOWARNING);
    d = calloc(1, sizeof(Doc));
    d->engine = h;
    d->scale = 1;
    return h_new(K_DOC, d);
}

ENG(jboolean, continueDocument)(JNIEnv *env, jobject self, jint h, jint doc, jbyteArray data, jint len)
{
    Engine *e;
    char *chunk;
    int rc;
    LOCK;
    if (!(e = h_get(env, h, K_ENGINE)) || !h_get(env, doc, K_DOC) || !e->parser)
        return JNI_FALSE;
    chunk = jbytes(env, data);
    rc = xmlParseChunk(e->parser, chunk, len, 0);
    free(chunk);
    return rc == 0 && e->parser->wellFormed;
}

ENG(jboolean, endDocument)(JNIEnv *env, jobject self, jint h, jint doc)
{
    Engine *e;
    Doc *d;
    int ok;
    LOCK;
    if (!(e = h_get(env, h, K_ENGINE)) || !(d = h_get(env, doc, K_DOC)) || !e->parser)
        return JNI_FALSE;
    xmlParseChunk(e->parser, NULL, 0, 1);
    ok = e->parser->wellFormed && e->parser->myDoc;
    if (ok) {
        d->xml = e->parser->myDoc;
        d->xml->_private = (void *) (intptr_t) doc;
        e->doc = doc;
    } else if (e->parser->myDoc) {
        xmlFreeDoc(e->parser->myDoc);
    }
    e->parser->myDoc = NULL;
    xmlFreeParserCtxt(e->parser);
    e->parser = NULL;
    return ok;
}

/* The root of the engine's document; throws when it has none. */
static xmlNodePtr engine_root(JNIEnv *env, int h, const char *exception)
{
    Engine *e = h_get(env, h, K_ENGINE);
    xmlNodePtr root = e && h_kind(e->doc) == K_DOC ? xmlDocGetRootElement(((Doc *) h_ptr(e->doc))->xml) : NULL;
    if (e && !root)
        throw_err(env, exception, "no document");
    return root;
}

ENG(void, verifyDocument)(JNIEnv *env, jobject self, jint h)
{
    xmlNodePtr root;
    LOCK;
    if (!(root = engine_root(env, h, "java/lang/RuntimeException")))
        return;
    if (!is_elem(root, "svg") || (root->ns && strcmp((char *) root->ns->href, SVG_NS)))
        throw_err(env, "java/lang/RuntimeException", "not an SVG document");
}

ENG(jint, getDocument)(JNIEnv *env, jobject self, jint h)
{
    Engine *e;
    LOCK;
    return (e = h_get(env, h, K_ENGINE)) ? e->doc : 0;
}

ENG(jint, getViewportWidth)(JNIEnv *env, jobject self, jint h)
{
    xmlNodePtr root;
    LOCK;
    return (root = engine_root(env, h, "java/lang/IllegalStateException")) ? viewport_size(root, "width") : 0;
}

ENG(jint, getViewportHeight)(JNIEnv *env, jobject self, jint h)
{
    xmlNodePtr root;
    LOCK;
    return (root = engine_root(env, h, "java/lang/IllegalStateException")) ? viewport_size(root, "height") : 0;
}

/* ---- external resources: the hrefs of image elements ---- */

ENG(jint, getNextExternalResource)(JNIEnv *env, jobject self, jint h)
{
    xmlNodePtr root, n;
    LOCK;
    if (!(root = engine_root(env, h, "java/lang/IllegalStateException")))
        return 0;
    for (n = root; n; n = next_in_tree(n, root)) {
        char *href = is_elem(n, "image") ? get_href(n) : NULL;
        if (href && *href && !elem_of(n)->handed) {
            Resource *r = malloc(sizeof(Resource));
            elem_of(n)->handed = 1;
            r->uri = href;
            return h_new(K_RESOURCE, r);
        }
        free(href);
    }
    return 0;
}

ENG(jstring, getResourceURI)(JNIEnv *env, jobject self, jint h, jint resource)
{
    Resource *r;
    LOCK;
    if (!resource || !h_get(env, h, K_ENGINE) || !(r = h_get(env, resource, K_RESOURCE)))
        return NULL;
    return (*env)->NewStringUTF(env, r->uri);
}

ENG(void, destroyResourcePeer)(JNIEnv *env, jobject self, jint h, jint resource)
{
    Resource *r;
    LOCK;
    if (!h_get(env, h, K_ENGINE) || !(r = h_get(env, resource, K_RESOURCE)))
        return;
    free(r->uri);
    free(r);
    h_kill(resource);
}

ENG(jboolean, flushImgExtRes)(JNIEnv *env, jobject self, jint h, jbyteArray uri, jbyteArray data, jint len)
{
    xmlNodePtr root, n;
    char *u;
    int matched = 0;
    LOCK;
    if (!(root = engine_root(env, h, "java/lang/IllegalStateException")))
        return JNI_FALSE;
    u = jbytes(env, uri);
    for (n = root; n; n = next_in_tree(n, root)) {
        char *href = is_elem(n, "image") ? get_href(n) : NULL;
        if (href && !strcmp(href, u)) {
            matched = 1;
            if (data)
                elem_of(n)->loaded = 1;
        }
        free(href);
    }
    free(u);
    return matched;
}

/* ---- wrapper peers (CMaliWrapperPeer) ---- */

JNIEXPORT jint JNICALL Java_com_weldatec_peers_CMaliWrapperPeer_createPeer(JNIEnv *env, jclass cls, jint engine)
{
    LOCK;
    return h_get(env, engine, K_ENGINE) ? h_new(K_WRAPPER, &context) : 0;
}

/* Frees the wrapper alone: its engine may be gone already when the suite ends. */
JNIEXPORT void JNICALL Java_com_weldatec_peers_CMaliWrapperPeer_destroyPeer(JNIEnv *env, jclass cls, jint engine, jint h)
{
    LOCK;
    if (h_get(env, h, K_WRAPPER))
        h_kill(h);
}
