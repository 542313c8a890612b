/*
 * Stand-in for the DAS device's driver library (libDSJni), not the real one. It implements the
 * com.alderia.ds.jni.DSJNI natives the program calls over one simulated box with four ports:
 * disks, the RAID set and its rebuild, sensors, settings, firmware upgrade, volumes and the
 * one-touch button. The box's starting state is read from the file named by DAS_STANDIN, else
 * das-standin.cfg in the current directory (format: das-standin.example.cfg beside this file);
 * without the file there is no box. The file is read again when a scan, the device list or an
 * identify call finds its mtime changed (box plugged in, unplugged or replaced); changes made by
 * the program stay in memory only.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define NPORT 4
#define NONE 11 /* CONFIRM_INVALID: no RAID set */
#define FN(ret, name, ...) JNIEXPORT ret JNICALL Java_com_alderia_ds_jni_DSJNI_##name(JNIEnv *e, jobject self, ##__VA_ARGS__)
#define LOCK pthread_mutex_lock(&mu); __attribute__((cleanup(unlock))) int lk_ = 0; (void)lk_; (void)self; tick()

/* disks a CONFIRM_* mode needs, and how many of them may be missing */
static const int NEED[NONE] = {1, 2, 4, 2, 4, 2, 4, 3, 4, 3, 4};
static const int TOL[NONE] = {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1};

typedef struct { int present, status, temp, smartFail, bad; long long blocks, raidId; char model[48], serial[32], fw[16]; } Disk;
typedef struct { char name[64]; long long total, freeb; } Volume;

static struct {
    int present, safe, conn, devType, osDisk, fan, temp, v33, v5, v12, fanErr, buzzer, smartFan, autoBoot, autoBootOk;
    int inUse, locked, button, rebuildSecs, upgradeSecs, level, pending, createErr, upg, upgBase, nvol, led[8];
    long long raidId, raidBlocks;
    time_t rebuildStart, upgStart;
    char serial[64], usbVpd[64], usbSn[64], vid[16], pid[16], guid[32], fw[32], upgFw[32], fake[64], letters[27];
    Disk d[NPORT];
    Volume vol[8];
} B;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static char cur[80];            /* serial of the current device */
static struct stat seen;
static int seenOk;
static jmethodID mapPut, listAdd, hashNew;
static jclass hashCls;

static void unlock(int *x) { (void)x; pthread_mutex_unlock(&mu); }

static const char *sn(void)
{
    static char s[80];
    snprintf(s, sizeof s, "%s%s", B.safe ? "USB_Upload" : "", B.serial);
    return s;
}

static int isCur(void) { return B.present && !strcmp(cur, sn()); }

static void cstr(JNIEnv *e, jstring js, char *buf, size_t n)
{
    const char *s = js ? (*e)->GetStringUTFChars(e, js, NULL) : NULL;
    snprintf(buf, n, "%s", s ? s : "");
    if (s) (*e)->ReleaseStringUTFChars(e, js, s);
}

static int isBox(JNIEnv *e, jstring js)
{
    char s[80];
    cstr(e, js, s, sizeof s);
    return B.present && !strcmp(s, sn());
}

static void put(JNIEnv *e, jobject map, const char *k, const char *fmt, ...)
{
    char v[128];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(v, sizeof v, fmt, ap);
    va_end(ap);
    jstring jk = (*e)->NewStringUTF(e, k), jv = (*e)->NewStringUTF(e, v);
    jobject r = (*e)->CallObjectMethod(e, map, mapPut, jk, jv);
    (*e)->DeleteLocalRef(e, r);
    (*e)->DeleteLocalRef(e, jk);
    (*e)->DeleteLocalRef(e, jv);
}

static void putObj(JNIEnv *e, jobject map, const char *k, jobject v)
{
    jstring jk = (*e)->NewStringUTF(e, k);
    jobject r = (*e)->CallObjectMethod(e, map, mapPut, jk, v);
    (*e)->DeleteLocalRef(e, r);
    (*e)->DeleteLocalRef(e, jk);
    (*e)->DeleteLocalRef(e, v);
}

static int isMember(const Disk *d) { return d->present && d->raidId && d->raidId == B.raidId; }

static int rebuilding(void)
{
    for (int i = 0; i < NPORT; i++)
        if (isMember(&B.d[i]) && B.d[i].status == 3) return 1;
    return 0;
}

/* RAID_INIT 0 without a set, else FULL 1, DEGRADED 2 or HALTED 3 from the active members */
static int raidStatus(void)
{
    if (B.level >= NONE) return 0;
    int active = 0;
    for (int i = 0; i < NPORT; i++) active += isMember(&B.d[i]) && B.d[i].status == 0;
    int miss = NEED[B.level] - active;
    return miss <= 0 ? 1 : miss <= TOL[B.level] ? 2 : 3;
}

static int raidError(void) { return B.createErr ? B.createErr : B.level >= NONE ? 7 : raidStatus() == 3 ? 8 : 2; }

static long long capacity(int level, const long long *sz, int n)
{
    long long mn = sz[0], sum = 0;
    for (int i = 0; i < n; i++) { sum += sz[i]; if (sz[i] < mn) mn = sz[i]; }
    switch (level) {
    case 0: return sz[0];
    case 1: case 2: return sum;
    case 3: case 4: return n * mn;
    case 5: return mn;
    case 6: return 2 * mn;
    default: return (n - 1) * mn;
    }
}

/* time moves the rebuild and the firmware upgrade on */
static void tick(void)
{
    time_t now = time(NULL);
    if (now >= B.rebuildStart + B.rebuildSecs)
        for (int i = 0; i < NPORT; i++)
            if (isMember(&B.d[i]) && B.d[i].status == 3) B.d[i].status = 0;
    if (B.upg == 1 && now >= B.upgStart + B.upgradeSecs) {
        B.upg = 2;
        strcpy(B.fw, B.upgFw);
        if (*B.fake) strcpy(B.usbSn, B.fake);
    }
}

static char *trim(char *s)
{
    while (*s == ' ' || *s == '\t') s++;
    char *t = s + strlen(s);
    while (t > s && (t[-1] == ' ' || t[-1] == '\t' || t[-1] == '\r' || t[-1] == '\n')) *--t = 0;
    return s;
}

static void load(FILE *f)
{
    static const struct { const char *k; int *v; } INTS[] = {
        {"safe_mode", &B.safe}, {"connection", &B.conn}, {"device_type", &B.devType}, {"os_disk", &B.osDisk},
        {"fan", &B.fan}, {"temperature", &B.temp}, {"voltage_3_3", &B.v33}, {"voltage_5", &B.v5},
        {"voltage_12", &B.v12}, {"fan_error", &B.fanErr}, {"buzzer", &B.buzzer}, {"smart_fan", &B.smartFan},
        {"auto_boot", &B.autoBoot}, {"auto_boot_supported", &B.autoBootOk}, {"volumes_in_use", &B.inUse},
        {"onetouch", &B.button}, {"rebuild_seconds", &B.rebuildSecs}, {"upgrade_seconds", &B.upgradeSecs},
        {"raid_level", &B.level}};
    static const struct { const char *k; char *v; size_t n; } STRS[] = {
        {"serial", B.serial, sizeof B.serial}, {"usb_serial", B.usbVpd, sizeof B.usbVpd},
        {"usb_vendor", B.vid, sizeof B.vid}, {"usb_product", B.pid, sizeof B.pid}, {"guid", B.guid, sizeof B.guid},
        {"firmware", B.fw, sizeof B.fw}, {"drive_letters", B.letters, sizeof B.letters}};
    char line[512], ports[32] = "";
    memset(&B, 0, sizeof B);
    B.present = 1; B.conn = 1; B.devType = 1; B.osDisk = 2; B.fan = 2400; B.temp = 40;
    B.v33 = 3300; B.v5 = 5000; B.v12 = 12000; B.fanErr = 1; B.buzzer = 1; B.smartFan = 1; B.autoBootOk = 1;
    B.rebuildSecs = 300; B.upgradeSecs = 20; B.level = NONE; B.pending = -1;
    strcpy(B.serial, "DAS-000001"); strcpy(B.vid, "0000"); strcpy(B.pid, "0000");
    strcpy(B.guid, "0000000000000001"); strcpy(B.fw, "1000.0000");
    for (int i = 0; i < NPORT; i++) B.d[i].status = 7;
    while (fgets(line, sizeof line, f)) {
        char *h = strchr(line, '#'), *eq = strchr(line, '='), *k, *v;
        if (h) *h = 0;
        if (!eq || (h && h < eq)) continue;
        *eq = 0;
        k = trim(line); v = trim(eq + 1);
        for (size_t i = 0; i < sizeof INTS / sizeof *INTS; i++)
            if (!strcmp(k, INTS[i].k)) *INTS[i].v = atoi(v);
        for (size_t i = 0; i < sizeof STRS / sizeof *STRS; i++)
            if (!strcmp(k, STRS[i].k)) snprintf(STRS[i].v, STRS[i].n, "%s", v);
        if (!strcmp(k, "raid_ports")) snprintf(ports, sizeof ports, "%s", v);
        if (!strncmp(k, "port", 4) && k[4] >= '0' && k[4] < '0' + NPORT && !k[5]) {
            Disk *d = &B.d[k[4] - '0'];
            char *fld[8], *p = v;
            int n = 0;
            while (n < 8 && (fld[n] = strsep(&p, ","))) fld[n] = trim(fld[n]), n++;
            if (n < 5) continue;
            memset(d, 0, sizeof *d);
            d->present = 1; d->status = -1;
            snprintf(d->model, sizeof d->model, "%s", fld[0]);
            snprintf(d->serial, sizeof d->serial, "%s", fld[1]);
            snprintf(d->fw, sizeof d->fw, "%s", fld[2]);
            d->blocks = atoll(fld[3]) * 1953125LL; /* decimal GB in 512-byte blocks */
            d->temp = atoi(fld[4]);
            for (int i = 5; i < n; i++) {
                if (!strcmp(fld[i], "smart=fail")) d->smartFail = 1;
                else if (!strncmp(fld[i], "bad=", 4)) d->bad = atoi(fld[i] + 4);
                else if (!strncmp(fld[i], "status=", 7)) d->status = atoi(fld[i] + 7);
            }
        }
        if (!strcmp(k, "volume") && B.nvol < 8) {
            Volume *o = &B.vol[B.nvol];
            char *p = v, *name = trim(strsep(&p, ",")), *tot = p ? trim(strsep(&p, ",")) : "0";
            snprintf(o->name, sizeof o->name, "%s", name);
            o->total = atoll(tot);
            o->freeb = p ? atoll(trim(p)) : o->total;
            B.nvol++;
        }
    }
    if (!*B.usbVpd) strcpy(B.usbVpd, B.serial);
    strcpy(B.usbSn, B.usbVpd);
    if (B.level < 0 || B.level > NONE) B.level = NONE;
    if (B.level < NONE) {
        long long sz[NPORT];
        int n = 0, want = NEED[B.level];
        B.raidId = 1;
        for (int i = 0; i < NPORT; i++) {
            Disk *d = &B.d[i];
            int listed = *ports ? strchr(ports, '0' + i) != NULL : d->present && d->status < 0 && want-- > 0;
            if (!listed || !d->present || (d->status > 0 && d->status != 3 && d->status != 4)) continue;
            d->raidId = B.raidId;
            if (d->status < 0) d->status = 0;
            sz[n++] = d->blocks;
        }
        while (n && n < NEED[B.level]) sz[n] = sz[0], n++;
        B.raidBlocks = n ? capacity(B.level, sz, n) : 0;
        B.rebuildStart = time(NULL);
    }
    for (int i = 0; i < NPORT; i++)
        if (B.d[i].present && B.d[i].status < 0) B.d[i].status = 10;
}

/* reads the state file again when it appeared, vanished or changed */
static void refresh(void)
{
    const char *path = getenv("DAS_STANDIN");
    struct stat st;
    if (!path || !*path) path = "das-standin.cfg";
    if (stat(path, &st) != 0) {
        if (seenOk) seenOk = 0, B.present = 0;
        return;
    }
    if (seenOk && st.st_mtim.tv_sec == seen.st_mtim.tv_sec && st.st_mtim.tv_nsec == seen.st_mtim.tv_nsec
            && st.st_size == seen.st_size && st.st_ino == seen.st_ino)
        return;
    FILE *f = fopen(path, "r");
    if (!f) return;
    seen = st; seenOk = 1;
    load(f);
    fclose(f);
}

static void diskInfo(JNIEnv *e, int i, jobject map)
{
    Disk *d = &B.d[i];
    put(e, map, "m_portStatus", "%d", d->present ? d->status : 7);
    put(e, map, "m_blockSize", "512");
    put(e, map, "m_blockCount_low", "%lld", d->blocks & 0xFFFFFFFFLL);
    put(e, map, "m_blockCount_high", "%lld", d->blocks >> 32);
    put(e, map, "m_modelName", "%s", d->model);
    put(e, map, "m_serialNumber", "%s", d->serial);
    put(e, map, "m_firmwareRev", "%s", d->fw);
}

static void raidInfo(JNIEnv *e, jobject map)
{
    int list = 0;
    for (int i = 0; i < NPORT; i++)
        if (isMember(&B.d[i]) && (B.d[i].status == 0 || B.d[i].status == 3)) list |= 1 << i;
    put(e, map, "m_raidLevel", "%d", B.level);
    put(e, map, "m_diskList", "%d", list);
    put(e, map, "m_raidStatus", "%d", raidStatus());
    put(e, map, "m_bgaStatus", "%d", rebuilding());
    put(e, map, "m_capacity_LBA_Low", "%lld", B.raidBlocks & 0xFFFFFFFFLL);
    put(e, map, "m_capacity_LBA_High", "%lld", B.raidBlocks >> 32);
}

static void sensors(JNIEnv *e, jobject map)
{
    put(e, map, "m_fan_1", "%d", B.fan);
    put(e, map, "m_temperature_1", "%d", B.temp);
    put(e, map, "m_voltage_3_3", "%d", B.v33);
    put(e, map, "m_voltage_5", "%d", B.v5);
    put(e, map, "m_voltage_12", "%d", B.v12);
}

/* byte i: port i's temperature in the low 7 bits, bit 7 set when SMART failed */
static jlong diskTemps(void)
{
    jlong v = 0;
    for (int i = 0; i < NPORT; i++)
        if (B.d[i].present) v |= (jlong)((B.d[i].temp & 0x7F) | (B.d[i].smartFail ? 0x80 : 0)) << (8 * i);
    return v;
}

static int button(void)
{
    int b = B.button;
    B.button = 0;
    return b;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *e;
    (void)reserved;
    if ((*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    mapPut = (*e)->GetMethodID(e, (*e)->FindClass(e, "java/util/Map"), "put",
            "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    listAdd = (*e)->GetMethodID(e, (*e)->FindClass(e, "java/util/List"), "add", "(Ljava/lang/Object;)Z");
    hashCls = (*e)->NewGlobalRef(e, (*e)->FindClass(e, "java/util/HashMap"));
    hashNew = (*e)->GetMethodID(e, hashCls, "<init>", "()V");
    return JNI_VERSION_1_6;
}

/* device and bus */
FN(void, initDefault) { LOCK; refresh(); }
FN(jint, scanBus, jint bus) { LOCK; refresh(); return B.present && B.conn == bus; }
FN(jint, getDeviceCount) { LOCK; return B.present; }
FN(jint, getDeviceSNList, jobject list)
{
    LOCK; refresh();
    if (!B.present) return 0;
    jstring s = (*e)->NewStringUTF(e, sn());
    (*e)->CallBooleanMethod(e, list, listAdd, s);
    (*e)->DeleteLocalRef(e, s);
    return 1;
}
FN(jboolean, setCurrentDeviceBySN, jstring s)
{
    LOCK;
    if (!isBox(e, s)) return JNI_FALSE;
    strcpy(cur, sn());
    return JNI_TRUE;
}
FN(jboolean, setCurrentDeviceByUSBSerial, jstring s)
{
    char u[64];
    LOCK;
    cstr(e, s, u, sizeof u);
    if (!B.present || strcmp(u, B.usbSn)) return JNI_FALSE;
    strcpy(cur, sn());
    return JNI_TRUE;
}
FN(jstring, getCurrentDASSN) { LOCK; return (*e)->NewStringUTF(e, isCur() ? cur : ""); }
FN(jlong, identifyPromise) { LOCK; refresh(); return isCur(); }
FN(jint, getDeviceInfo, jobject map)
{
    LOCK;
    if (!isCur()) return 1;
    put(e, map, "m_ConnectionType", "%d", B.conn);
    put(e, map, "m_DeviceType", "%d", B.devType);
    return 0;
}
FN(jstring, getUSBSN) { LOCK; return (*e)->NewStringUTF(e, isCur() ? B.usbSn : ""); }
FN(jstring, getUSBVendorId) { LOCK; return (*e)->NewStringUTF(e, isCur() ? B.vid : ""); }
FN(jstring, getUSBProductId) { LOCK; return (*e)->NewStringUTF(e, isCur() ? B.pid : ""); }
FN(jstring, get1394GUID) { LOCK; return (*e)->NewStringUTF(e, isCur() ? B.guid : ""); }
FN(jstring, getFirmwareVersion) { LOCK; return (*e)->NewStringUTF(e, isCur() ? B.fw : ""); }
FN(jint, getOneTouchButtonStatus) { LOCK; return isCur() ? button() : 0; }

/* disks and RAID of the current device */
FN(jint, getNumberOfConnectedDisk)
{
    int n = 0;
    LOCK;
    for (int i = 0; i < NPORT && isCur(); i++) n += B.d[i].present;
    return n;
}
FN(jint, getDiskInfo, jint i, jobject map)
{
    LOCK;
    if (!isCur() || i < 0 || i >= NPORT) return 1;
    diskInfo(e, i, map);
    return 0;
}
FN(jlong, getDiskRAIDId, jint i) { LOCK; return isCur() && i >= 0 && i < NPORT && B.d[i].present ? B.d[i].raidId : 0; }
FN(jint, getDiskRAIDMode, jint i) { LOCK; return isCur() && i >= 0 && i < NPORT && isMember(&B.d[i]) ? B.level : NONE; }
FN(jint, getRAIDInfo, jobject map)
{
    LOCK;
    if (!isCur()) return 1;
    raidInfo(e, map);
    return 0;
}
FN(jint, getRAIDError) { LOCK; return isCur() ? raidError() : 0; }
FN(jlong, getBGARemainderTime)
{
    LOCK;
    if (!isCur() || !rebuilding()) return 0;
    long long left = B.rebuildStart + B.rebuildSecs - time(NULL);
    return left > 0 ? left : 0;
}
FN(jint, confirmRAIDMode, jint mode)
{
    LOCK;
    if (!isCur() || mode < 0 || mode >= NONE) return 1;
    B.pending = mode;
    return 0;
}
/* applies a confirmed RAID mode: the first disks present become the new set, the others free */
FN(jint, resetDevice)
{
    long long sz[NPORT];
    int n = 0;
    LOCK;
    if (!isCur()) return 1;
    if (B.pending < 0) return 0;
    for (int i = 0; i < NPORT; i++)
        if (B.d[i].present && B.d[i].status != 4 && n < NEED[B.pending]) sz[n++] = B.d[i].blocks;
    if (n < NEED[B.pending]) {
        B.createErr = 4; /* RAID_ERR_STATUS_INCORRECT_DISK_CNT */
        B.pending = -1;
        return 1;
    }
    B.level = B.pending;
    B.pending = -1;
    B.createErr = 0;
    B.raidId++;
    B.raidBlocks = capacity(B.level, sz, n);
    B.nvol = 0;
    n = 0;
    for (int i = 0; i < NPORT; i++) {
        Disk *d = &B.d[i];
        if (!d->present) continue;
        int member = d->status != 4 && n < NEED[B.level];
        n += member;
        if (d->status != 4) d->status = member ? 0 : 10;
        d->raidId = member ? B.raidId : 0;
    }
    return 0;
}
/* port: erase the disk's RAID info; port | 0x10: rebuild the degraded set onto that disk */
FN(jboolean, eraseDiskRIB, jint port)
{
    LOCK;
    int p = port & 0x0F;
    if (!isCur() || p >= NPORT || !B.d[p].present) return JNI_FALSE;
    Disk *d = &B.d[p];
    if (!(port & 0x10)) {
        if (isMember(d)) return JNI_FALSE;
        d->status = 10;
        d->raidId = 0;
        return JNI_TRUE;
    }
    long long mn = 0;
    for (int i = 0; i < NPORT; i++)
        if (isMember(&B.d[i]) && (!mn || B.d[i].blocks < mn)) mn = B.d[i].blocks;
    if (raidStatus() != 2 || rebuilding() || isMember(d) || d->status == 4 || d->blocks < mn) return JNI_FALSE;
    d->status = 3;
    d->raidId = B.raidId;
    B.rebuildStart = time(NULL);
    return JNI_TRUE;
}

/* enclosure and settings */
FN(jlong, getDiskTemp) { LOCK; return isCur() ? diskTemps() : 0; }
FN(jint, getSensorData, jobject map)
{
    LOCK;
    if (!isCur()) return 1;
    sensors(e, map);
    return 0;
}
FN(jint, getBuzzerEnabledStatus) { LOCK; return isCur() ? B.buzzer : 0; }
FN(jint, setBuzzerEnabledStatus, jint v) { LOCK; if (!isCur()) return 1; B.buzzer = v != 0; return 0; }
FN(jint, getSmartFanStatus) { LOCK; return isCur() ? B.smartFan : 0; }
FN(jint, setSmartFanStatus, jint v) { LOCK; if (!isCur()) return 1; B.smartFan = v != 0; return 0; }
FN(jint, getAutoBootStatus) { LOCK; return isCur() ? B.autoBoot : 0; }
FN(jint, setAutoBootStatus, jint v) { LOCK; if (!isCur() || !B.autoBootOk) return 1; B.autoBoot = v != 0; return 0; }
FN(jboolean, isAutoBootSupported) { LOCK; return isCur() && B.autoBootOk; }
FN(jboolean, shutdownDAS)
{
    LOCK;
    if (!isCur()) return JNI_FALSE;
    B.present = 0; /* off until the state file changes */
    return JNI_TRUE;
}

/* firmware upgrade; a "PTDS" header carries the new version in bytes 16-19 */
FN(jint, beginUpgrade, jstring path, jint bus)
{
    char p[1024], h[64] = {0};
    LOCK; (void)bus;
    int base = B.safe ? 400 : 500;
    cstr(e, path, p, sizeof p);
    FILE *f = isCur() ? fopen(p, "rb") : NULL;
    if (!f) return base + 6;
    size_t n = fread(h, 1, sizeof h, f);
    fclose(f);
    strcpy(B.upgFw, B.fw);
    if (n >= 20 && !memcmp(h, "PTDS", 4) && h[16] >= '0' && h[16] <= '9')
        snprintf(B.upgFw, sizeof B.upgFw, "%.4s.0000", h + 16);
    B.upg = 1;
    B.upgBase = base;
    B.upgStart = time(NULL);
    return 0;
}
FN(jint, getUpgradeState, jobject map)
{
    LOCK;
    if (!isCur()) return (B.safe ? 400 : 500) + 6;
    if (!B.upg) return B.safe ? 400 : 500;
    long long pct = B.upg == 2 ? 100 : (time(NULL) - B.upgStart) * 100 / (B.upgradeSecs ? B.upgradeSecs : 1);
    put(e, map, "m_dwPercentageComplete", "%lld", pct);
    put(e, map, "m_ProgressText", "%s", B.upg == 2 ? "Upgrade complete." : "Uploading the firmware.");
    return B.upgBase + B.upg;
}
FN(jboolean, eraseFlash)
{
    LOCK;
    if (!isCur()) return JNI_FALSE;
    strcpy(B.fw, "0");
    return JNI_TRUE;
}
FN(jboolean, setFakeUSBSerial, jstring s)
{
    LOCK;
    if (!isCur()) return JNI_FALSE;
    cstr(e, s, B.fake, sizeof B.fake);
    return JNI_TRUE;
}
/* leaves safe mode and takes the serials back from the VPD */
FN(jboolean, updateConfigFromVPD)
{
    LOCK;
    if (!isCur()) return JNI_FALSE;
    B.safe = 0;
    strcpy(B.usbSn, B.usbVpd);
    *B.fake = 0;
    strcpy(cur, sn());
    return JNI_TRUE;
}

/* the box as an OS disk and its volumes */
FN(jint, getDASDiskNumber, jstring key, jint conn)
{
    char k[64];
    LOCK;
    cstr(e, key, k, sizeof k);
    if (!B.present || conn != B.conn || (conn < 2 && strcmp(k, conn ? B.usbSn : B.guid))) return -1;
    return B.osDisk;
}
FN(jboolean, lockAllVolumeOnDAS, jint disk)
{
    LOCK;
    if (!B.present || B.inUse || disk != B.osDisk) return JNI_FALSE;
    B.locked = 1;
    return JNI_TRUE;
}
FN(jboolean, unlockAllVolumeOnDAS) { LOCK; B.locked = 0; return JNI_TRUE; }
FN(jstring, getParentDeviceInstId, jint disk)
{
    char id[96] = "";
    LOCK;
    if (B.present && disk == B.osDisk) snprintf(id, sizeof id, "DAS\\%s", B.serial);
    return (*e)->NewStringUTF(e, id);
}
FN(jboolean, ReenumerateDevNode, jstring id)
{
    char s[96], want[96];
    LOCK;
    cstr(e, id, s, sizeof s);
    snprintf(want, sizeof want, "DAS\\%s", B.serial);
    return *B.serial && !strcmp(s, want);
}
FN(jint, ReenumerateAllIDEDevice) { LOCK; refresh(); return B.present; }
FN(jint, getAllDiskOnWindows, jobject map)
{
    static const char *BUS[] = {"1394", "USB", "SATA", "USB"};
    char k[16];
    LOCK; refresh();
    if (!B.present) return 0;
    jobject disk = (*e)->NewObject(e, hashCls, hashNew);
    put(e, disk, "BusType", "%s", BUS[B.conn & 3]);
    put(e, disk, "VendorId", "eSATA-2");
    put(e, disk, "ProductId", "ExternalRAID");
    snprintf(k, sizeof k, "%d", B.osDisk);
    putObj(e, map, k, disk);
    return 1;
}
FN(jstring, getAllDriveLetterOnDAS, jint disk) { LOCK; return (*e)->NewStringUTF(e, B.present && disk == B.osDisk ? B.letters : ""); }
FN(jint, getAllVolumeOnMAC, jobject map)
{
    char k[32];
    LOCK;
    for (int i = 0; i < B.nvol && B.present; i++) {
        jobject v = (*e)->NewObject(e, hashCls, hashNew);
        put(e, v, "name", "%s", B.vol[i].name);
        put(e, v, "totalBytes", "%lld", B.vol[i].total);
        put(e, v, "freeBytes", "%lld", B.vol[i].freeb);
        snprintf(k, sizeof k, "disk%ds%d", B.osDisk, i + 1);
        putObj(e, map, k, v);
    }
    return B.present ? B.nvol : 0;
}
FN(jint, getAllUSBAndFWBSDNameOnMAC, jobject map)
{
    char k[16];
    LOCK;
    if (!B.present || B.conn > 1) return 0;
    snprintf(k, sizeof k, "disk%d", B.osDisk);
    put(e, map, k, "%s", B.conn ? "USB" : "FireWire");
    return 1;
}
FN(jstring, getOSTimestamp)
{
    char s[16];
    time_t t = time(NULL);
    struct tm tm;
    (void)self;
    strftime(s, sizeof s, "%Y%m%d%H%M%S", localtime_r(&t, &tm));
    return (*e)->NewStringUTF(e, s);
}

/* by serial, for the event daemon, the one-touch poll and locate */
FN(jboolean, setDASLEDStatusBySN, jstring s, jint type, jint status)
{
    LOCK;
    if (!isBox(e, s) || type < 0 || type > 7) return JNI_FALSE;
    B.led[type] = status;
    fprintf(stderr, "DAS stand-in %s: LED %d = %d\n", sn(), type, status);
    return JNI_TRUE;
}
FN(jlong, getDASIdentificationBySN, jstring s) { LOCK; refresh(); return isBox(e, s); }
FN(jint, getDASOneTouchButtonStatusBySN, jstring s) { LOCK; return isBox(e, s) ? button() : 0; }
FN(jboolean, getDASDiskInfoBySN, jstring s, jint i, jobject map)
{
    LOCK;
    if (!isBox(e, s) || i < 0 || i >= NPORT) return JNI_FALSE;
    diskInfo(e, i, map);
    return JNI_TRUE;
}
FN(jboolean, getDASRAIDInfoBySN, jstring s, jobject map)
{
    LOCK;
    if (!isBox(e, s)) return JNI_FALSE;
    raidInfo(e, map);
    return JNI_TRUE;
}
FN(jint, getDASRAIDErrorBySN, jstring s) { LOCK; return isBox(e, s) ? raidError() : -1; }
FN(jlong, getDASDiskTempBySN, jstring s) { LOCK; return isBox(e, s) ? diskTemps() : 0; }
FN(jlong, getDASBADSector, jstring s)
{
    jlong v = 0;
    LOCK;
    if (isBox(e, s))
        for (int i = 0; i < NPORT; i++)
            if (B.d[i].present) v |= (jlong)(B.d[i].bad > 255 ? 255 : B.d[i].bad) << (8 * i);
    return v;
}
FN(jboolean, getDASSensorDataBySN, jstring s, jobject map)
{
    LOCK;
    if (!isBox(e, s)) return JNI_FALSE;
    sensors(e, map);
    return JNI_TRUE;
}
FN(jint, getDASFanErrorEventBySN, jstring s) { LOCK; return isBox(e, s) ? B.fanErr : -1; }
FN(jint, getDASSmartFanStatus, jstring s) { LOCK; return isBox(e, s) ? B.smartFan : -1; }
