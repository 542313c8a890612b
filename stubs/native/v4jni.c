/*
 * Stand-in for the V4 RAID controller's driver library (libV4JNI), not the real one. It implements
 * the com.alderia.v4.jni.V4JNI natives the program calls: initI2API, startEventNotify,
 * getEventCount and getEvent. The controller's event log comes from the "v4_event" lines of the
 * DAS stand-in's state file (DAS_STANDIN, else das-standin.cfg in the current directory). Lines
 * present when the library loads are the log's history; each line added later is logged as a new
 * event and, once startEventNotify has run, handed to V4JNI.v4EventNotify(Map).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define FN(ret, name, ...) JNIEXPORT ret JNICALL Java_com_alderia_v4_jni_V4JNI_##name(JNIEnv *e, jobject self, ##__VA_ARGS__)
#define MAXEV 4096

typedef struct { int seq, severity, id, device; char ts[16]; } Event;

static Event ev[MAXEV];
static int nev, lines, notified, started;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *jvm;
static jclass v4Cls, hashCls;
static jmethodID notifyM, hashNew, mapPut;
static struct stat seen;
static int seenOk;

/* logs the v4_event lines added since the last read: "severity, event id, device id" */
static void refresh(void)
{
    const char *path = getenv("DAS_STANDIN");
    char line[256];
    struct stat st;
    int k = 0;
    if (!path || !*path) path = "das-standin.cfg";
    if (stat(path, &st) != 0) { seenOk = 0; return; }
    if (seenOk && st.st_mtim.tv_sec == seen.st_mtim.tv_sec && st.st_mtim.tv_nsec == seen.st_mtim.tv_nsec
            && st.st_size == seen.st_size && st.st_ino == seen.st_ino)
        return;
    FILE *f = fopen(path, "r");
    if (!f) return;
    seen = st; seenOk = 1;
    while (fgets(line, sizeof line, f)) {
        char *p = line + strspn(line, " \t"), *end;
        if (strncmp(p, "v4_event", 8) || !(p = strchr(p, '='))) continue;
        if (k++ < lines || nev >= MAXEV) continue;
        Event *v = &ev[nev];
        time_t t = time(NULL);
        v->severity = strtol(p + 1, &end, 0);
        v->id = end && *end == ',' ? strtol(end + 1, &end, 0) : 0;
        v->device = end && *end == ',' ? strtol(end + 1, &end, 0) : 0;
        v->seq = ++nev;
        strftime(v->ts, sizeof v->ts, "%Y%m%d%H%M%S", localtime(&t));
    }
    lines = k;
    fclose(f);
}

static void put(JNIEnv *e, jobject map, const char *k, long long n, const char *s)
{
    char buf[32];
    if (!s) snprintf(buf, sizeof buf, "%lld", n), s = buf;
    jstring jk = (*e)->NewStringUTF(e, k), jv = (*e)->NewStringUTF(e, s);
    jobject r = (*e)->CallObjectMethod(e, map, mapPut, jk, jv);
    (*e)->DeleteLocalRef(e, r);
    (*e)->DeleteLocalRef(e, jk);
    (*e)->DeleteLocalRef(e, jv);
}

static void fill(JNIEnv *e, jobject map, const Event *v)
{
    put(e, map, "evt_SequenceNumber", v->seq, NULL);
    put(e, map, "evt_Timestamp", 0, v->ts);
    put(e, map, "evt_Severity", v->severity, NULL);
    put(e, map, "evt_EventId_EventId_ClassId", (unsigned)v->id >> 16, NULL);
    put(e, map, "evt_DeviceId", v->device, NULL);
    put(e, map, "evt_EnclosureId", 0, NULL);
    put(e, map, "evt_ControllerId", 0, NULL);
    put(e, map, "evt_VendorEventId", v->id, NULL);
}

/* watches the state file and hands each new event to the Java side */
static void *watch(void *arg)
{
    JNIEnv *e;
    (void)arg;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&e, NULL) != JNI_OK) return NULL;
    for (;;) {
        pthread_mutex_lock(&mu);
        refresh();
        while (notified < nev) {
            Event v = ev[notified++];
            pthread_mutex_unlock(&mu);
            jobject map = (*e)->NewObject(e, hashCls, hashNew);
            fill(e, map, &v);
            (*e)->CallStaticVoidMethod(e, v4Cls, notifyM, map);
            if ((*e)->ExceptionCheck(e)) (*e)->ExceptionDescribe(e);
            (*e)->DeleteLocalRef(e, map);
            pthread_mutex_lock(&mu);
        }
        pthread_mutex_unlock(&mu);
        sleep(1);
    }
    return NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *e;
    (void)reserved;
    jvm = vm;
    if ((*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    hashCls = (*e)->NewGlobalRef(e, (*e)->FindClass(e, "java/util/HashMap"));
    hashNew = (*e)->GetMethodID(e, hashCls, "<init>", "()V");
    mapPut = (*e)->GetMethodID(e, (*e)->FindClass(e, "java/util/Map"), "put",
            "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    return JNI_VERSION_1_6;
}

FN(jint, initI2API)
{
    (void)e; (void)self;
    pthread_mutex_lock(&mu);
    refresh();
    pthread_mutex_unlock(&mu);
    return 0;
}

FN(jint, startEventNotify)
{
    pthread_t t;
    pthread_mutex_lock(&mu);
    int first = !started;
    if (first) {
        started = 1;
        refresh();
        notified = nev;
        v4Cls = (*e)->NewGlobalRef(e, (*e)->GetObjectClass(e, self));
        notifyM = (*e)->GetStaticMethodID(e, v4Cls, "v4EventNotify", "(Ljava/util/Map;)V");
    }
    pthread_mutex_unlock(&mu);
    if (first && !pthread_create(&t, NULL, watch, NULL)) pthread_detach(t);
    return 0;
}

FN(jint, getEventCount, jint ctrl, jint enclosure, jint location)
{
    (void)e; (void)self; (void)ctrl; (void)enclosure; (void)location;
    pthread_mutex_lock(&mu);
    refresh();
    int n = nev;
    pthread_mutex_unlock(&mu);
    return n;
}

FN(jint, getEvent, jint ctrl, jint enclosure, jint location, jobject map, jint index)
{
    (void)self; (void)ctrl; (void)enclosure; (void)location;
    pthread_mutex_lock(&mu);
    refresh();
    int ok = index >= 0 && index < nev;
    Event v = ok ? ev[index] : ev[0];
    pthread_mutex_unlock(&mu);
    if (ok) fill(e, map, &v);
    return !ok;
}
