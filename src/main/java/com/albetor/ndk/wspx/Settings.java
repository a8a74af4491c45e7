/*
 * Holds a settings record in protobuf wire format: singular fields with presence bits, repeated
 * fields in growable arrays, and the encoding, sizing, decoding, equality and hashing built on
 * them. Setters record presence in bitField0 or bitField1 and store the value. writeTo emits each
 * present singular field and each repeated element below its count, in field-number order, and
 * getSerializedSize must add up exactly the same entries. mergeFrom reads tags from a ProtoReader
 * and sends each one to the matching setter or adder, so decoding and building by hand take the
 * same path. Defaults come from field initializers plus initDefaults, and one shared
 * DEFAULT_INSTANCE is built in the static block.
 */
package com.albetor.ndk.wspx;

import com.albetor.proto.core.ProtoMessage;
import com.albetor.proto.core.ProtoReader;
import com.albetor.proto.core.ProtoWriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fills the ProtoMessage contract by overriding writeTo, getSerializedSize, isInitialized,
 * mergeFrom, newMessage, equals and hashCode. The public constructor passes a type-name string to
 * the base class; the private byte constructor does not.
 */
public final class Settings extends ProtoMessage {

    /**
     * A shared instance with every default in place and no presence bits set; getDefaultInstance
     * hands out this one object.
     */
    private static final Settings DEFAULT_INSTANCE;
    static {
        // The private byte constructor still runs every field initializer, so strings, numbers,
        // counts and empty arrays start at their defaults. Only the enum fields, which have no
        // initializer, stay null until initDefaults runs on the next line.
        DEFAULT_INSTANCE = new Settings((byte) 0);
        DEFAULT_INSTANCE.initDefaults();
    }

    /**
     * Builds an empty, mutable message. Field initializers give strings "", numbers their listed
     * defaults and repeated fields zero-length arrays, then initDefaults fills the enum fields. No
     * presence bit is set, so writeTo emits nothing until a setter or adder runs.
     */
    public Settings() {
        super("mato.mtunnel.Settings");
        initDefaults();
    }

    // Builds the shared default instance without the named super constructor.
    private Settings(byte noInit) {}

    /**
     * Gives the five enum fields the values their clear methods also restore. Without this call,
     * getMode, getProtocol and getCompression would return null on a new message. It assigns the
     * fields directly and sets no presence bits, so these defaults are never serialized.
     */
    private void initDefaults() {
        mode = MaaMode.MAA;
        logLevel = LogLevel.NONE;
        protocol = RoutingOptimizePolicy.NONE;
        cipher = WebpMode.NONE;
        compression = QualityLevel.MEDIUM;
    }

    // Presence bits of the optional fields.
    private int bitField0;
    /**
     * Each singular field owns one bit. In bitField0, mode through heartbeat use 0x1 to 0x1000 in
     * declaration order, and realm through debug use 0x100000 to 0x10000000. In bitField1,
     * endpoint through note use 0x01 to 0x20, retryCount uses 0x80 and timeoutMs uses 0x100.
     * Repeated fields have no bit; their counts say what is present. A new field needs a bit that
     * no existing has method tests.
     */
    private int bitField1;
    /**
     * Enum fields are written as numbers and read back through a lookup. mode pairs getCode in
     * writeTo with MaaMode.fromCode in mergeFrom, and the two must stay in step.
     */
    private MaaMode mode;
    public  MaaMode getMode() {
        return mode;
    }
    /**
     * Presence comes from the bit alone, not from the value. A mode explicitly set to MAA, its
     * default, still counts as present and is serialized as field 1.
     */
    private boolean hasMode() {
        return (bitField0 & 1) != 0;
    }
    /**
     * Clearing resets both the bit and the value, so a cleared field matches a never-set one in
     * equals, hashCode and writeTo.
     */
    private void clearMode() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000001);
        mode = MaaMode.MAA;
    }
    /**
     * The null check runs after ensureMutable but before any state changes, so a rejected null
     * leaves both the bit and the value as they were. Setting the bit is what makes writeTo,
     * getSerializedSize and hashCode include the field.
     */
    public void setMode(MaaMode mode) {
        ensureMutable();
        if (mode == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x00000001;
        this.mode = mode;
    }
    /**
     * host is one of the three fields isInitialized requires, along with port and realm. Only the
     * presence bit counts, so setHost("") satisfies it.
     */
    private String host = "";
    public  String getHost() {
        return host;
    }
    private boolean hasHost() {
        return (bitField0 & 2) != 0;
    }
    private void clearHost() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000002);
        host = "";
    }
    /**
     * Unlike the enum setters, the string setters store the argument without a null check.
     */
    public void setHost(String host) {
        ensureMutable();
        bitField0 |= 0x00000002;
        this.host = host;
    }
    /**
     * The singular port, field 3. Its getter is getPortValue because getPort(int) reads the
     * repeated ports list, and setPortAt writes into that list.
     */
    private int port = 0;
    public  int getPortValue() {
        return port;
    }
    private boolean hasPort() {
        return (bitField0 & 4) != 0;
    }
    private void clearPort() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000004);
        port = 0;
    }
    /**
     * Any int, including 0 or a negative value, marks the port present, and isInitialized then
     * counts it.
     */
    public void setPort(int port) {
        ensureMutable();
        bitField0 |= 0x00000004;
        this.port = port;
    }
    private String username = "";
    public  String getUsername() {
        return username;
    }
    private boolean hasUsername() {
        return (bitField0 & 8) != 0;
    }
    private void clearUsername() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000008);
        username = "";
    }
    public void setUsername(String username) {
        ensureMutable();
        bitField0 |= 0x00000008;
        this.username = username;
    }

    private String password = "";
    public  String getPassword() {
        return password;
    }
    private boolean hasPassword() {
        return (bitField0 & 0x10) != 0;
    }
    private void clearPassword() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000010);
        password = "";
    }
    public void setPassword(String password) {
        ensureMutable();
        bitField0 |= 0x00000010;
        this.password = password;
    }

    private boolean enabled = false;

    public  boolean isEnabled() {
        return enabled;
    }

    private boolean hasEnabled() {
        return (bitField0 & 0x20) != 0;
    }
    private void clearEnabled() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000020);
        enabled = false;
    }
    /**
     * setEnabled(false) still sets bit 0x20, so field 7 is written with the value false. A
     * never-set enabled writes nothing, yet isEnabled returns false in both cases.
     */
    public void setEnabled(boolean enabled) {
        ensureMutable();
        bitField0 |= 0x00000020;
        this.enabled = enabled;
    }

    private int idleTimeout = 0;
    public  int getIdleTimeout() {
        return idleTimeout;
    }

    private boolean hasIdleTimeout() {
        return (bitField0 & 0x40) != 0;
    }
    private void clearIdleTimeout() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000040);
        idleTimeout = 0;
    }
    public void setIdleTimeout(int idleTimeout) {
        ensureMutable();
        bitField0 |= 0x00000040;
        this.idleTimeout = idleTimeout;
    }

    private String token = "";
    public  String getToken() {
        return token;
    }
    private boolean hasToken() {
        return (bitField0 & 0x80) != 0;
    }
    private void clearToken() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000080);
        token = "";
    }
    public void setToken(String token) {
        ensureMutable();
        bitField0 |= 0x00000080;
        this.token = token;
    }

    /**
     * logLevel is encoded with getValue and decoded with LogLevel.fromValue, whereas mode,
     * protocol and cipher use getCode and fromCode. Its getter is private, so outside code can set
     * it but not read it.
     */
    private LogLevel logLevel;
    private LogLevel getLogLevel() {
        return logLevel;
    }
    private boolean hasLogLevel() {
        return (bitField0 & 0x100) != 0;
    }
    private void clearLogLevel() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000100);
        logLevel = LogLevel.NONE;
    }
    public void setLogLevel(LogLevel logLevel) {
        ensureMutable();
        if (logLevel == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x00000100;
        this.logLevel = logLevel;
    }

    private String dns = "";
    public  String getDns() {
        return dns;
    }
    private boolean hasDns() {
        return (bitField0 & 0x200) != 0;
    }
    private void clearDns() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000200);
        dns = "";
    }
    public void setDns(String dns) {
        ensureMutable();
        bitField0 |= 0x00000200;
        this.dns = dns;
    }

    /**
     * domain has only private accessors; mergeFrom, on tag 98, is the one caller of setDomain.
     */
    private String domain = "";
    private String getDomain() {
        return domain;
    }
    private boolean hasDomain() {
        return (bitField0 & 0x400) != 0;
    }
    private void clearDomain() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000400);
        domain = "";
    }
    private void setDomain(String domain) {
        ensureMutable();
        bitField0 |= 0x00000400;
        this.domain = domain;
    }

    /**
     * Holds a RoutingOptimizePolicy, written as field 18 through getCode and reset to NONE by
     * clearProtocol.
     */
    private RoutingOptimizePolicy protocol;
    public  RoutingOptimizePolicy getProtocol() {
        return protocol;
    }
    private boolean hasProtocol() {
        return (bitField0 & 0x800) != 0;
    }
    private void clearProtocol() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00000800);
        protocol = RoutingOptimizePolicy.NONE;
    }
    public void setProtocol(RoutingOptimizePolicy protocol) {
        ensureMutable();
        if (protocol == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x00000800;
        this.protocol = protocol;
    }

    /**
     * clearHeartbeat restores the default of 60. A message after setHeartbeat(60) holds the same
     * value as a new one but also has bit 0x1000, so the two are not equal and their hashes differ
     * by 60 * 33 = 1980.
     */
    private int heartbeat = 60;
    public  int getHeartbeat() {
        return heartbeat;
    }
    private boolean hasHeartbeat() {
        return (bitField0 & 0x1000) != 0;
    }
    private void clearHeartbeat() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00001000);
        heartbeat = 60;
    }
    public void setHeartbeat(int heartbeat) {
        ensureMutable();
        bitField0 |= 0x00001000;
        this.heartbeat = heartbeat;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private String[] names = new String[0];
    /**
     * Each repeated field keeps a backing array plus a count. Slots 0 to nameCount - 1 hold the
     * elements, and only those are written or sized. After clearNames or removeLastName the array
     * can be longer than the count, and the vacated slots hold "".
     */
    private int nameCount;
    /**
     * Reads the backing array directly; the valid elements are those whose index is below
     * getNameCount().
     */
    public  String getName(int index) {
        return names[index];
    }
    private void setName(int index, String name) {
        ensureMutable();
        names[index] = name;
    }


    /**
     * Reallocates whenever the requested size reaches the current length, to exactly that size,
     * and copies the live elements. Starting empty, the first add asks for 1 with length 0 and
     * gets length 1; the second asks for 2 with length 1 and gets length 2, so each append to a
     * full array grows it by one. If clearNames leaves length 3 and count 0, the next add asks for
     * 1 and reuses the array.
     */
    private void ensureNameCapacity(int expectedSize) {
        if (expectedSize >= names.length) {
            String[] newData = new String[expectedSize];
            System.arraycopy(names, 0, newData, 0, nameCount);
            names = newData;
        }
    }

    /**
     * The array is grown before the post-increment store, so the slot at the old count exists. The
     * element is stored as given, with no null check.
     */
    public void addName(String name) {
        ensureMutable();
        ensureNameCapacity(nameCount + 1);
        names[nameCount++] = name;
    }
    /**
     * Exchanges two slots of the backing array in place; the count stays the same.
     */
    private void swapNames(int one, int two) {
        ensureMutable();
        String obj = names[one];
        names[one] = names[two];
        names[two] = obj;
    }
    public int getNameCount() {
        return nameCount;
    }
    /**
     * Works down from the top, blanking each slot to "" as the count drops, so it ends at count 0
     * and keeps the array for later adds to reuse.
     */
    private void clearNames() {
        ensureMutable();
        while (nameCount > 0) {
            names[--nameCount] = "";
        }
    }
    /**
     * Drops the last element by blanking its slot; on an empty list it does nothing.
     */
    private void removeLastName() {
        ensureMutable();
        if (nameCount > 0) {
            names[--nameCount] = "";
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private String[] aliases = new String[0];
    /**
     * Aliases follow the names pattern: the same one-step growth, "" in vacated slots, and field
     * 21 on the wire.
     */
    private int aliasCount;
    public  String getAlias(int index) {
        return aliases[index];
    }
    private void setAlias(int index, String alias) {
        ensureMutable();
        aliases[index] = alias;
    }
    private void ensureAliasCapacity(int expectedSize) {
        if (expectedSize >= aliases.length) {
            String[] newData = new String[expectedSize];
            System.arraycopy(aliases, 0, newData, 0, aliasCount);
            aliases = newData;
        }
    }

    public void addAlias(String alias) {
        ensureMutable();
        ensureAliasCapacity(aliasCount + 1);
        aliases[aliasCount++] = alias;
    }
    private void swapAliases(int one, int two) {
        ensureMutable();
        String obj     = aliases[one];
        aliases[one]  = aliases[two];
        aliases[two]  = obj;
    }
    public int getAliasCount() {
        return aliasCount;
    }
    private void clearAliases() {
        ensureMutable();
        while (aliasCount > 0) {
            aliases[--aliasCount] = "";
        }
    }
    private void removeLastAlias() {
        ensureMutable();
        if (aliasCount > 0) {
            aliases[--aliasCount] = "";
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private int[] ports = new int[0];
    /**
     * Repeated int ports, field 22, kept apart from the singular port in field 3. Removed slots
     * are set to 0. writeTo emits each element under its own tag 176, while mergeFrom also accepts
     * a packed block under tag 178.
     */
    private int portCount;
    /**
     * Reads the repeated list; getPortValue reads the singular port.
     */
    public  int getPort(int index) {
        return ports[index];
    }
    private void setPortAt(int index, int port) {
        ensureMutable();
        ports[index] = port;
    }
    private void ensurePortCapacity(int expectedSize) {
        if (expectedSize >= ports.length) {
            int[] newData = new int[expectedSize];
            System.arraycopy(ports, 0, newData, 0, portCount);
            ports = newData;
        }
    }
    public void addPort(int port) {
        ensureMutable();
        ensurePortCapacity(portCount + 1);
        ports[portCount++] = port;
    }
    private void swapPorts(int one, int two) {
        ensureMutable();
        int obj  = ports[one];
        ports[one]  = ports[two];
        ports[two]  = obj;
    }
    public int getPortCount() {
        return portCount;
    }
    private void clearPorts() {
        ensureMutable();
        while (portCount > 0) {
            ports[--portCount] = 0;
        }
    }
    private void removeLastPort() {
        ensureMutable();
        if (portCount > 0) {
            ports[--portCount] = 0;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private ProxyType[] routes = new ProxyType[0];
    /**
     * Repeated ProxyType routes, field 23. Vacated slots are reset to BYPASS, and elements are
     * encoded with getValue and decoded with ProxyType.fromValue.
     */
    private int routeCount;
    public  ProxyType getRoute(int index) {
        return routes[index];
    }
    private void setRoute(int index, ProxyType route) {
        ensureMutable();
        routes[index] = route;
    }
    private void ensureRouteCapacity(int expectedSize) {
        if (expectedSize >= routes.length) {
            ProxyType[] newData = new ProxyType[expectedSize];
            System.arraycopy(routes, 0, newData, 0, routeCount);
            routes = newData;
        }
    }
    public void addRoute(ProxyType route) {
        ensureMutable();
        ensureRouteCapacity(routeCount + 1);
        routes[routeCount++] = route;
    }
    private void swapRoutes(int one, int two) {
        ensureMutable();
        ProxyType obj  = routes[one];
        routes[one]  = routes[two];
        routes[two]  = obj;
    }
    public int getRouteCount() {
        return routeCount;
    }
    private void clearRoutes() {
        ensureMutable();
        while (routeCount > 0) {
            routes[--routeCount] = ProxyType.BYPASS;
        }
    }
    private void removeLastRoute() {
        ensureMutable();
        if (routeCount > 0) {
            routes[--routeCount] = ProxyType.BYPASS;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private String[] labels = new String[0];
    private int labelCount;
    public  String getLabel(int index) {
        return labels[index];
    }
    private void setLabel(int index, String label) {
        ensureMutable();
        labels[index] = label;
    }
    private void ensureLabelCapacity(int expectedSize) {
        if (expectedSize >= labels.length) {
            String[] newData = new String[expectedSize];
            System.arraycopy(labels, 0, newData, 0, labelCount);
            labels = newData;
        }
    }
    public void addLabel(String label) {
        ensureMutable();
        ensureLabelCapacity(labelCount + 1);
        labels[labelCount++] = label;
    }
    private void swapLabels(int one, int two) {
        ensureMutable();
        String obj     = labels[one];
        labels[one]  = labels[two];
        labels[two]  = obj;
    }
    public int getLabelCount() {
        return labelCount;
    }
    private void clearLabels() {
        ensureMutable();
        while (labelCount > 0) {
            labels[--labelCount] = "";
        }
    }
    private void removeLastLabel() {
        ensureMutable();
        if (labelCount > 0) {
            labels[--labelCount] = "";
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private ProtocolType[] hosts = new ProtocolType[0];
    /**
     * Unrelated to the singular string host, this list holds ProtocolType values for field 25,
     * reached through getHostAt, setHostAt and addHost. Vacated slots become PROTO_NONE.
     */
    private int hostCount;
    public  ProtocolType getHostAt(int index) {
        return hosts[index];
    }
    private void setHostAt(int index, ProtocolType host) {
        ensureMutable();
        hosts[index] = host;
    }

    private void ensureHostCapacity(int expectedSize) {
        if (expectedSize >= hosts.length) {
            ProtocolType[] newData = new ProtocolType[expectedSize];
            System.arraycopy(hosts, 0, newData, 0, hostCount);
            hosts = newData;
        }
    }
    public void addHost(ProtocolType host) {
        ensureMutable();
        ensureHostCapacity(hostCount + 1);
        hosts[hostCount++] = host;
    }
    private void swapHosts(int one, int two) {
        ensureMutable();
        ProtocolType obj  = hosts[one];
        hosts[one]  = hosts[two];
        hosts[two]  = obj;
    }
    public int getHostCount() {
        return hostCount;
    }
    private void clearHosts() {
        ensureMutable();
        while (hostCount > 0) {
            hosts[--hostCount] = ProtocolType.PROTO_NONE;
        }
    }
    private void removeLastHost() {
        ensureMutable();
        if (hostCount > 0) {
            hosts[--hostCount] = ProtocolType.PROTO_NONE;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private String[] paths = new String[0];
    /**
     * Repeated string paths, field 26. The count getter is private, so outside code can add paths
     * and read them by index but cannot ask how many there are.
     */
    private int pathCount;

    public  String getPath(int index) {
        return paths[index];
    }
    private void setPath(int index, String path) {
        ensureMutable();
        paths[index] = path;
    }

    private void ensurePathCapacity(int expectedSize) {
        if (expectedSize >= paths.length) {
            String[] newData = new String[expectedSize];
            System.arraycopy(paths, 0, newData, 0, pathCount);
            paths = newData;
        }
    }
    public void addPath(String path) {
        ensureMutable();
        ensurePathCapacity(pathCount + 1);
        paths[pathCount++] = path;
    }
    private void swapPaths(int one, int two) {
        ensureMutable();
        String obj    = paths[one];
        paths[one]  = paths[two];
        paths[two]  = obj;
    }
    private int getPathCount() {
        return pathCount;
    }
    private void clearPaths() {
        ensureMutable();
        while (pathCount > 0) {
            paths[--pathCount] = "";
        }
    }
    private void removeLastPath() {
        ensureMutable();
        if (pathCount > 0) {
            paths[--pathCount] = "";
        }
    }
    /**
     * realm, field 31 with bit 0x100000, is the third field that isInitialized requires.
     */
    private String realm = "";

    public String getRealm() {
        return realm;
    }

    private boolean hasRealm() {
        return (bitField0 & 0x100000) != 0;
    }
    private void clearRealm() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00100000);
        realm = "";
    }
    public void setRealm(String realm) {
        ensureMutable();
        bitField0 |= 0x00100000;
        this.realm = realm;
    }

    /**
     * bufferSize starts at 16 and clearBufferSize restores 16; field 32 is written only after an
     * explicit set.
     */
    private int bufferSize = 16;
    public  int getBufferSize() {
        return bufferSize;
    }

    private boolean hasBufferSize() {
        return (bitField0 & 0x200000) != 0;
    }
    private void clearBufferSize() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00200000);
        bufferSize = 16;
    }
    public void setBufferSize(int bufferSize) {
        ensureMutable();
        bitField0 |= 0x00200000;
        this.bufferSize = bufferSize;
    }

    /**
     * keepAlive defaults to true, and clearKeepAlive restores true. A false value reaches the
     * wire, as field 33, only after setKeepAlive(false).
     */
    private boolean keepAlive = true;
    public  boolean isKeepAlive() {
        return keepAlive;
    }
    private boolean hasKeepAlive() {
        return (bitField0 & 0x400000) != 0;
    }
    private void clearKeepAlive() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00400000);
        keepAlive = true;
    }
    public void setKeepAlive(boolean keepAlive) {
        ensureMutable();
        bitField0 |= 0x00400000;
        this.keepAlive = keepAlive;
    }

    /**
     * Holds a WebpMode, default NONE, written as field 34 with getCode and read back through
     * WebpMode.fromCode. Its getter is private.
     */
    private WebpMode cipher;
    private WebpMode getCipher() {
        return cipher;
    }
    private boolean hasCipher() {
        return (bitField0 & 0x800000) != 0;
    }
    private void clearCipher() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x00800000);
        cipher = WebpMode.NONE;
    }
    public void setCipher(WebpMode cipher) {
        ensureMutable();
        if (cipher == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x00800000;
        this.cipher = cipher;
    }
    /**
     * Holds a QualityLevel whose default, MEDIUM, comes from initDefaults and clearCompression. It
     * is written as field 35 with getValue and read back through QualityLevel.fromValue.
     */
    private QualityLevel compression;
    public  QualityLevel getCompression() {
        return compression;
    }
    private boolean hasCompression() {
        return (bitField0 & 0x1000000) != 0;
    }
    private void clearCompression() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x01000000);
        compression = QualityLevel.MEDIUM;
    }
    public void setCompression(QualityLevel compression) {
        ensureMutable();
        if (compression == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x1000000;
        this.compression = compression;
    }

    private boolean verbose = false;
    public  boolean isVerbose() {
        return verbose;
    }
    private boolean hasVerbose() {
        return (bitField0 & 0x2000000) != 0;
    }
    private void clearVerbose() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x02000000);
        verbose = false;
    }
    public void setVerbose(boolean verbose) {
        ensureMutable();
        bitField0 |= 0x2000000;
        this.verbose = verbose;
    }

    /**
     * rate defaults to 100, and clearRate restores 100; field 37 is written only after setRate.
     */
    private int rate = 100;
    public  int getRate() {
        return rate;
    }

    private boolean hasRate() {
        return (bitField0 & 0x4000000) != 0;
    }
    private void clearRate() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x04000000);
        rate = 100;
    }
    public void setRate(int rate) {
        ensureMutable();
        bitField0 |= 0x4000000;
        this.rate = rate;
    }

    /**
     * limit has only private accessors, so mergeFrom, on tag 304, is the only path that sets it.
     */
    private int limit = 0;
    private int getLimit() {
        return limit;
    }

    private boolean hasLimit() {
        return (bitField0 & 0x8000000) != 0;
    }
    private void clearLimit() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x08000000);
        limit = 0;
    }
    private void setLimit(int limit) {
        ensureMutable();
        bitField0 |= 0x8000000;
        this.limit = limit;
    }

    private boolean debug = false;
    public  boolean isDebug() {
        return debug;
    }

    private boolean hasDebug() {
        return (bitField0 & 0x10000000) != 0;
    }
    private void clearDebug() {
        ensureMutable();
        bitField0 = bitField0 & (~ 0x10000000);
        debug = false;
    }
    public void setDebug(boolean debug) {
        ensureMutable();
        bitField0 |= 0x10000000;
        this.debug = debug;
    }

    /**
     * Repeated string excludes, field 40, using the same array-plus-count layout as names; its
     * count getter is public, while the includes count getter is private.
     */
    private String[] excludes = new String[0];
    private int excludeCount;
    public  String getExclude(int index) {
        return excludes[index];
    }

    public int getExcludeCount() {
        return excludeCount;
    }

    private void setExclude(int index, String exclude) {
        ensureMutable();
        excludes[index] = exclude;
    }

    private void ensureExcludeCapacity(int expectedSize) {
        if (expectedSize >= excludes.length) {
            String[] newData = new String[expectedSize];
            System.arraycopy(excludes, 0, newData, 0, excludeCount);
            excludes = newData;
        }
    }
    public void addExclude(String exclude) {
        ensureMutable();
        ensureExcludeCapacity(excludeCount + 1);
        excludes[excludeCount++] = exclude;
    }
    private void swapExcludes(int one, int two) {
        ensureMutable();
        String obj     = excludes[one];
        excludes[one]  = excludes[two];
        excludes[two]  = obj;
    }

    private void removeLastExclude() {
        ensureMutable();
        if (excludeCount > 0) {
            excludes[--excludeCount] = "";
        }
    }
    private void clearExcludes() {
        ensureMutable();
        while (excludeCount > 0) {
            excludes[--excludeCount] = "";
        }
    }
    private String[] includes = new String[0];
    private int includeCount;
    public  String getInclude(int index) {
        return includes[index];
    }
    private int getIncludeCount() {
        return includeCount;
    }
    private void setInclude(int index, String include) {
        ensureMutable();
        includes[index] = include;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void ensureIncludeCapacity(int expectedSize) {
        if (expectedSize >= includes.length) {
            String[] newData = new String[expectedSize];
            System.arraycopy(includes, 0, newData, 0, includeCount);
            includes = newData;
        }
    }
    public void addInclude(String include) {
        ensureMutable();
        ensureIncludeCapacity(includeCount + 1);
        includes[includeCount++] = include;
    }
    private void swapIncludes(int one, int two) {
        ensureMutable();
        String obj    = includes[one];
        includes[one]  = includes[two];
        includes[two]  = obj;
    }
    private void removeLastInclude() {
        ensureMutable();
        if (includeCount > 0) {
            includes[--includeCount] = "";
        }
    }
    private void clearIncludes() {
        ensureMutable();
        while (includeCount > 0) {
            includes[--includeCount] = "";
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean[] flags = new boolean[0];
    /**
     * Repeated booleans, field 42; vacated slots become false. writeTo emits them unpacked under
     * tag 336, and mergeFrom also accepts a packed block under tag 338.
     */
    private int flagCount;
    public  boolean isFlag(int index) {
        return flags[index];
    }
    private int getFlagCount() {
        return flagCount;
    }
    private void setFlag(int index, boolean flag) {
        ensureMutable();
        flags[index] = flag;
    }
    private void ensureFlagCapacity(int expectedSize) {
        if (expectedSize >= flags.length) {
            boolean[] newData = new boolean[expectedSize];
            System.arraycopy(flags, 0, newData, 0, flagCount);
            flags = newData;
        }
    }
    public void addFlag(boolean flag) {
        ensureMutable();
        ensureFlagCapacity(flagCount + 1);
        flags[flagCount++] = flag;
    }
    private void swapFlags(int one, int two) {
        ensureMutable();
        boolean obj   = flags[one];
        flags[one]  = flags[two];
        flags[two]  = obj;
    }
    private void removeLastFlag() {
        ensureMutable();
        if (flagCount > 0) {
            flags[--flagCount] = false;
        }
    }
    private void clearFlags() {
        ensureMutable();
        while (flagCount > 0) {
            flags[--flagCount] = false;
        }
    }
    /**
     * From endpoint onward, presence bits live in bitField1, starting again at 0x01.
     */
    private String endpoint = "";
    public  String getEndpoint() {
        return endpoint;
    }
    private boolean hasEndpoint() {
        return (bitField1 & 0x01) != 0;
    }
    private void clearEndpoint() {
        ensureMutable();
        bitField1 = bitField1 & (~ 0x01);
        endpoint = "";
    }
    public void setEndpoint(String endpoint) {
        ensureMutable();
        bitField1 |= 0x01;
        this.endpoint = endpoint;
    }
    private String url = "";
    public  String getUrl() {
        return url;
    }
    private boolean hasUrl() {
        return (bitField1 & 0x02) != 0;
    }
    private void clearUrl() {
        ensureMutable();
        bitField1 = bitField1 & (~ 0x02);
        url = "";
    }
    public void setUrl(String url) {
        ensureMutable();
        bitField1 |= 0x02;
        this.url = url;
    }
    private String uri = "";
    public  String getUri() {
        return uri;
    }

    private boolean hasUri() {
        return (bitField1 & 0x04) != 0;
    }
    private void clearUri() {
        ensureMutable();
        bitField1 = bitField1 & (~ 0x04);
        uri = "";
    }
    public void setUri(String uri) {
        ensureMutable();
        bitField1 |= 0x04;
        this.uri = uri;
    }
    private String key = "";
    private String getKey() {
        return key;
    }
    private boolean hasKey() {
        return (bitField1 & 0x08) != 0;
    }
    private void clearKey() {
        ensureMutable();
        bitField1 = bitField1 & (~ 0x08);
        key = "";
    }
    public void setKey(String key) {
        ensureMutable();
        bitField1 |= 0x08;
        this.key = key;
    }

    /**
     * sync defaults to true and has a private getter. setSync(true) still sets bit 0x10, so field
     * 47 is written.
     */
    private boolean sync = true;
    private boolean isSync() {
        return sync;
    }
    private boolean hasSync() {
        return (bitField1 & 0x10) != 0;
    }
    private void clearSync() {
        ensureMutable();
        bitField1 = bitField1 & (~ 0x10);
        sync = true;
    }
    public void setSync(boolean sync) {
        ensureMutable();
        bitField1 |= 0x10;
        this.sync = sync;
    }

    private String note = "";
    public  String getNote() {
        return note;
    }
    private boolean hasNote() {
        return (bitField1 & 0x20) != 0;
    }
    private void clearNote() {
        ensureMutable();
        bitField1 = bitField1 & (~ 0x20);
        note = "";
    }
    public void setNote(String note) {
        ensureMutable();
        bitField1 |= 0x20;
        this.note = note;
    }

    private String[] tags = new String[0];
    /**
     * Repeated string tags, field 49, the highest-numbered repeated field. Its wire tag, 394,
     * still fits in the two bytes that getSerializedSize assumes.
     */
    private int tagCount;
    public  String getTag(int index) {
        return tags[index];
    }
    private void setTag(int index, String tag) {
        ensureMutable();
        tags[index] = tag;
    }
    private void ensureTagCapacity(int expectedSize) {
        if (expectedSize >= tags.length) {
            String[] newData = new String[expectedSize];
            System.arraycopy(tags, 0, newData, 0, tagCount);
            tags = newData;
        }
    }
    public void addTag(String tag) {
        ensureMutable();
        ensureTagCapacity(tagCount + 1);
        tags[tagCount++] = tag;
    }
    private void swapTags(int one, int two) {
        ensureMutable();
        String obj    = tags[one];
        tags[one]  = tags[two];
        tags[two]  = obj;
    }
    public  int getTagCount() {
        return tagCount;
    }
    private void clearTags() {
        ensureMutable();
        while (tagCount > 0) {
            tags[--tagCount] = "";
        }
    }
    private void removeLastTag() {
        ensureMutable();
        if (tagCount > 0) {
            tags[--tagCount] = "";
        }
    }
    private int retryCount = 0;
    public  int getRetryCount() {
        return retryCount;
    }
    private boolean hasRetryCount() {
        return (bitField1 & 0x80) != 0;
    }
    private void clearRetryCount() {
        ensureMutable();
        bitField1 = bitField1 & (~ 0x80);
        retryCount = 0;
    }
    public void setRetryCount(int retryCount) {
        ensureMutable();
        bitField1 |= 0x80;
        this.retryCount = retryCount;
    }
    /**
     * timeoutMs defaults to 2000, and clearTimeoutMs restores 2000; the setter is public but the
     * getter is private.
     */
    private int timeoutMs = 2000;

    private int getTimeoutMs() {
        return timeoutMs;
    }

    private boolean hasTimeoutMs() {
        return (bitField1 & 0x100) != 0;
    }
    private void clearTimeoutMs() {
        ensureMutable();
        bitField1 = bitField1 & (~ 0x100);
        timeoutMs = 2000;
    }
    public void setTimeoutMs(int timeoutMs) {
        ensureMutable();
        bitField1 |= 0x100;
        this.timeoutMs = timeoutMs;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void writeTo(ProtoWriter output) throws IOException {
        // Emits fields in ascending field number. A singular field is written only when its
        // presence bit is set, and a repeated field as one tagged entry per element below its
        // count. The order and the encodings here must match getSerializedSize term for term.
        if (hasMode()) {
            // Enum fields are written as their numeric code. mode uses getCode, matching
            // MaaMode.fromCode in mergeFrom.
            output.writeEnum(1, mode.getCode());
        }
        if (hasHost()) {
            output.writeString(2, host);
        }
        if (hasPort()) {
            output.writeInt32(3, port);
        }
        if (hasUsername()) {
            output.writeString(5, username);
        }
        if (hasPassword()) {
            output.writeString(6, password);
        }
        if (hasEnabled()) {
            output.writeBool(7, enabled);
        }
        if (hasIdleTimeout()) {
            output.writeInt32(8, idleTimeout);
        }
        if (hasToken()) {
            output.writeString(9, token);
        }
        if (hasLogLevel()) {
            // logLevel uses getValue here and in getSerializedSize, matching LogLevel.fromValue on
            // decode.
            output.writeEnum(10, logLevel.getValue());
        }
        if (hasDns()) {
            output.writeString(11, dns);
        }
        if (hasDomain()) {
            output.writeString(12, domain);
        }
        if (hasProtocol()) {
            output.writeEnum(18, protocol.getCode());
        }
        if (hasHeartbeat()) {
            output.writeInt32(19, heartbeat);
        }
        // Repeated strings are written unpacked, one tag 162 per element; an empty list writes
        // nothing.
        for (int i = 0; i < nameCount; i++) {
            output.writeString(20, names[i]);
        }
        for (int i = 0; i < aliasCount; i++) {
            output.writeString(21, aliases[i]);
        }
        for (int i = 0; i < portCount; i++) {
            // Ports, routes, hosts and flags are also written unpacked, one tag per element, even
            // though mergeFrom accepts the packed form for them as well.
            output.writeInt32(22, ports[i]);
        }
        for (int i = 0; i < routeCount; i++) {
            // Route elements are encoded with getValue, matching ProxyType.fromValue in mergeFrom.
            output.writeEnum(23, routes[i].getValue());
        }
        for (int i = 0; i < labelCount; i++) {
            output.writeString(24, labels[i]);
        }
        for (int i = 0; i < hostCount; i++) {
            output.writeEnum(25, hosts[i].getValue());
        }
        for (int i = 0; i < pathCount; i++) {
            output.writeString(26, paths[i]);
        }
        if (hasRealm()) {
            output.writeString(31, realm);
        }
        if (hasBufferSize()) {
            output.writeInt32(32, bufferSize);
        }
        if (hasKeepAlive()) {
            output.writeBool(33, keepAlive);
        }
        if (hasCipher()) {
            // cipher is encoded with getCode and compression, on the next field, with getValue;
            // each must match its own lookup in mergeFrom.
            output.writeEnum(34, cipher.getCode());
        }
        if (hasCompression()) {
            output.writeEnum(35, compression.getValue());
        }
        if (hasVerbose()) {
            output.writeBool(36, verbose);
        }
        if (hasRate()) {
            output.writeInt32(37, rate);
        }
        if (hasLimit()) {
            output.writeInt32(38, limit);
        }
        if (hasDebug()) {
            output.writeBool(39, debug);
        }
        for (int i = 0; i < excludeCount; i++) {
            output.writeString(40, excludes[i]);
        }
        for (int i = 0; i < includeCount; i++) {
            output.writeString(41, includes[i]);
        }
        for (int i = 0; i < flagCount; i++) {
            output.writeBool(42, flags[i]);
        }
        if (hasEndpoint()) {
            output.writeString(43, endpoint);
        }
        if (hasUrl()) {
            output.writeString(44, url);
        }
        if (hasUri()) {
            output.writeString(45, uri);
        }
        if (hasKey()) {
            output.writeString(46, key);
        }
        if (hasSync()) {
            output.writeBool(47, sync);
        }
        if (hasNote()) {
            output.writeString(48, note);
        }
        for (int i = 0; i < tagCount; i++) {
            output.writeString(49, tags[i]);
        }
        if (hasRetryCount()) {
            output.writeInt32(51, retryCount);
        }
        if (hasTimeoutMs()) {
            output.writeInt32(52, timeoutMs);
        }
    }
    /**
     * Adds up the entries writeTo would emit, in the same order, using the ProtoWriter size
     * helpers. A field added to writeTo needs its term here too, or the computed size will not
     * match the bytes written.
     */
    @Override
    public final int getSerializedSize() {
        int serialized = 0;
        if (hasMode()) {
            // Uses getCode, just as writeTo does, so the size is computed from the same number
            // that is written.
            serialized += ProtoWriter.computeEnumSize(1, mode.getCode());
        }
        if (hasHost()) {
            serialized += ProtoWriter.computeStringSize(2, host);
        }
        if (hasPort()) {
            serialized += ProtoWriter.computeInt32Size(3, port);
        }
        if (hasUsername()) {
            serialized += ProtoWriter.computeStringSize(5, username);
        }
        if (hasPassword()) {
            serialized += ProtoWriter.computeStringSize(6, password);
        }
        if (hasEnabled()) {
            serialized += ProtoWriter.computeBoolSize(7, enabled);
        }
        if (hasIdleTimeout()) {
            serialized += ProtoWriter.computeInt32Size(8, idleTimeout);
        }
        if (hasToken()) {
            serialized += ProtoWriter.computeStringSize(9, token);
        }
        if (hasLogLevel()) {
            serialized += ProtoWriter.computeEnumSize(10, logLevel.getValue());
        }
        if (hasDns()) {
            serialized += ProtoWriter.computeStringSize(11, dns);
        }
        if (hasDomain()) {
            serialized += ProtoWriter.computeStringSize(12, domain);
        }
        if (hasProtocol()) {
            serialized += ProtoWriter.computeEnumSize(18, protocol.getCode());
        }
        if (hasHeartbeat()) {
            serialized += ProtoWriter.computeInt32Size(19, heartbeat);
        }
        // Repeated fields: payload sizes plus two tag bytes per element.
        int dataSize = 0;
        for (int k = 0; k < nameCount; k++) {
            dataSize += ProtoWriter.computeStringSizeNoTag(names[k]);
        }
        serialized += dataSize;
        // Each repeated field here has a number from 20 to 49, so its tag, field << 3 | wire type,
        // lies between 162 and 394. That is at least 128 and below 16384, which makes two varint
        // bytes. Two names therefore add their two payload sizes plus 4.
        serialized += nameCount * 2;

        // dataSize is shared by all the repeated fields, so it is reset before each one to keep
        // one list's payload from being counted twice.
        dataSize = 0;
        for (int k = 0; k < aliasCount; k++) {
            dataSize += ProtoWriter.computeStringSizeNoTag(aliases[k]);
        }
        serialized += dataSize;
        serialized += aliasCount * 2;

        dataSize = 0;
        for (int k = 0; k < portCount; k++) {
            dataSize += ProtoWriter.computeInt32SizeNoTag(ports[k]);
        }
        serialized += dataSize;
        serialized += portCount * 2;

        dataSize = 0;
        for (int k = 0; k < routeCount; k++) {
            dataSize += ProtoWriter.computeEnumSizeNoTag(routes[k].getValue());
        }
        serialized += dataSize;
        serialized += routeCount * 2;

        dataSize = 0;
        for (int k = 0; k < labelCount; k++) {
            dataSize += ProtoWriter.computeStringSizeNoTag(labels[k]);
        }
        serialized += dataSize;
        serialized += labelCount * 2;

        dataSize = 0;
        for (int k = 0; k < hostCount; k++) {
            dataSize += ProtoWriter.computeEnumSizeNoTag(hosts[k].getValue());
        }
        serialized += dataSize;
        serialized += hostCount * 2;

        dataSize = 0;
        for (int k = 0; k < pathCount; k++) {
            dataSize += ProtoWriter.computeStringSizeNoTag(paths[k]);
        }
        serialized += dataSize;
        serialized += pathCount * 2;

        if (hasRealm()) {
            serialized += ProtoWriter.computeStringSize(31, realm);
        }
        if (hasBufferSize()) {
            serialized += ProtoWriter.computeInt32Size(32, bufferSize);
        }
        if (hasKeepAlive()) {
            serialized += ProtoWriter.computeBoolSize(33, keepAlive);
        }
        if (hasCipher()) {
            serialized += ProtoWriter.computeEnumSize(34, cipher.getCode());
        }
        if (hasCompression()) {
            serialized += ProtoWriter.computeEnumSize(35, compression.getValue());
        }
        if (hasVerbose()) {
            serialized += ProtoWriter.computeBoolSize(36, verbose);
        }
        if (hasRate()) {
            serialized += ProtoWriter.computeInt32Size(37, rate);
        }
        if (hasLimit()) {
            serialized += ProtoWriter.computeInt32Size(38, limit);
        }
        if (hasDebug()) {
            serialized += ProtoWriter.computeBoolSize(39, debug);
        }

        dataSize = 0;
        for (int i = 0; i < excludeCount; i++) {
            dataSize += ProtoWriter.computeStringSizeNoTag(excludes[i]);
        }
        serialized += dataSize;
        serialized += excludeCount * 2;

        dataSize = 0;
        for (int i = 0; i < includeCount; i++) {
            dataSize += ProtoWriter.computeStringSizeNoTag(includes[i]);
        }
        serialized += dataSize;
        serialized += includeCount * 2;

        // Each bool is encoded in one byte, so flags need no size helper: one payload byte plus
        // two tag bytes (tag 336) per element. Three flags add 3 + 6 = 9.
        int bitFieldSize = flagCount;
        serialized += bitFieldSize * 1;
        serialized += bitFieldSize * 2;

        if (hasEndpoint()) {
            serialized += ProtoWriter.computeStringSize(43, endpoint);
        }
        if (hasUrl()) {
            serialized += ProtoWriter.computeStringSize(44, url);
        }
        if (hasUri()) {
            serialized += ProtoWriter.computeStringSize(45, uri);
        }
        if (hasKey()) {
            serialized += ProtoWriter.computeStringSize(46, key);
        }
        if (hasSync()) {
            serialized += ProtoWriter.computeBoolSize(47, sync);
        }
        if (hasNote()) {
            serialized += ProtoWriter.computeStringSize(48, note);
        }

        dataSize = 0;
        for (int i = 0; i < tagCount; i++) {
            dataSize += ProtoWriter.computeStringSizeNoTag(tags[i]);
        }
        serialized += dataSize;
        serialized += tagCount * 2;

        if (hasRetryCount()) {
            serialized += ProtoWriter.computeInt32Size(51, retryCount);
        }
        if (hasTimeoutMs()) {
            serialized += ProtoWriter.computeInt32Size(52, timeoutMs);
        }

        // Returns a plain int total.
        return serialized;
    }

    /**
     * Builds a fresh message with defaults and merges the whole stream into it. The result is
     * returned without calling isInitialized, so a message that lacks host, port or realm is
     * returned just as it was read.
     */
    private static Settings parseFrom(InputStream input) throws IOException {
        ProtoReader reader = ProtoReader.newInstance(input);
        Settings settings = new Settings();
        settings.mergeFrom(reader);
        return settings;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private static Settings parseFromReader(ProtoReader input) throws IOException {
        // Does the same as parseFrom, but over a ProtoReader the caller already holds.
        Settings settings = new Settings();
        settings.mergeFrom(input);
        return settings;
    }

    /**
     * Returns true only when host, port and realm all have their presence bits set. Their values
     * are not checked, so port 0 or an empty realm still passes.
     */
    @Override
    public final boolean isInitialized() {
        return hasHost() && hasPort() && hasRealm();
    }

    /**
     * Reads tags until readTag gives 0 or skipField returns false, and sends each known tag to the
     * setter or adder for its field. Singular fields keep the last value seen and repeated fields
     * append, so merging into a non-empty message adds to its lists. Each tag is field number << 3
     * | wire type: 8 is field 1 as a varint, and 18 is field 2 as a length-delimited string.
     */
    @Override
    public final void mergeFrom(ProtoReader input) throws IOException {
        // Checked once before reading; each setter and adder called below checks it again.
        ensureMutable();
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 ends the merge.
                case 0:
                    return;
                // The default label comes first, but Java still matches the numbered cases below.
                // Unknown tags go to skipField, and a false result stops reading.
                default:
                    if (!input.skipField(tag)) {
                        return;
                    }
                    break;
                // Field 1 as a varint. When MaaMode.fromCode yields null, the value is dropped and
                // mode keeps its old value and bit.
                case 8: {
                    MaaMode mode;
                    if ((mode = MaaMode.fromCode(input.readEnum())) != null) {
                        setMode(mode);
                    }
                    break;
                }
                case 18: {
                    setHost(input.readString());
                    break;
                }
                case 24: {
                    setPort(input.readInt32());
                    break;
                }
                // 42 is field 5 (5 << 3 | 2); field 4 has no case and goes to skipField.
                case 42: {
                    setUsername(input.readString());
                    break;
                }
                case 50: {
                    setPassword(input.readString());
                    break;
                }
                case 56: {
                    setEnabled(input.readBool());
                    break;
                }
                case 64: {
                    setIdleTimeout(input.readInt32());
                    break;
                }
                case 74: {
                    setToken(input.readString());
                    break;
                }
                case 80: {
                    LogLevel level;
                    // logLevel is decoded with fromValue, the counterpart of the getValue used in
                    // writeTo.
                    if ((level = LogLevel.fromValue(input.readEnum())) != null) {
                        setLogLevel(level);
                    }
                    break;
                }
                case 90: {
                    setDns(input.readString());
                    break;
                }
                case 98: {
                    setDomain(input.readString());
                    break;
                }
                case 144: {
                    RoutingOptimizePolicy protocol;
                    if ((protocol = RoutingOptimizePolicy.fromCode(input.readEnum())) != null) {
                        setProtocol(protocol);
                    }
                    break;
                }
                case 152: {
                    setHeartbeat(input.readInt32());
                    break;
                }
                // Field 20 strings append one element per occurrence.
                case 162: {
                    addName(input.readString());
                    break;
                }
                case 170: {
                    addAlias(input.readString());
                    break;
                }
                // Tag 176 is field 22 as a single varint; tag 178 below is the same field as a
                // packed, length-delimited block.
                case 176: {
                    addPort(input.readInt32());
                    break;
                }
                case 178: {
                    // packed ports
                    int length = input.readRawVarint32();
                    // The length read first bounds the packed block. The value pushLimit returns
                    // is kept in length and handed to popLimit once the block is drained.
                    length = input.pushLimit(length);
                    // Reads values until no bytes remain before the limit; a zero-length block
                    // adds nothing.
                    while (input.getBytesUntilLimit() > 0) {
                        addPort(input.readInt32());
                    }
                    input.popLimit(length);
                    break;
                }
                case 184: {
                    ProxyType route;
                    if ((route = ProxyType.fromValue(input.readEnum())) != null) {
                        addRoute(route);
                    }
                    break;
                }
                case 186: {
                    // packed routes
                    int length = input.pushLimit(input.readRawVarint32());
                    while (input.getBytesUntilLimit() > 0) {
                        ProxyType route;
                        // Inside a packed block, a value that ProxyType.fromValue cannot map is
                        // read and dropped, and the loop goes on.
                        if ((route = ProxyType.fromValue(input.readEnum())) != null) {
                            addRoute(route);
                        }
                    }
                    input.popLimit(length);
                    break;
                }
                case 194: {
                    addLabel(input.readString());
                    break;
                }
                case 200: {
                    ProtocolType type;
                    if ((type = ProtocolType.fromValue(input.readEnum())) != null) {
                        addHost(type);
                    }
                    break;
                }
                case 202: {
                    // packed hosts
                    int length = input.pushLimit(input.readRawVarint32());
                    while (input.getBytesUntilLimit() > 0) {
                        ProtocolType type;
                        if ((type = ProtocolType.fromValue(input.readEnum())) != null) {
                            addHost(type);
                        }
                    }
                    input.popLimit(length);
                    break;
                }
                case 210: {
                    addPath(input.readString());
                    break;
                }
                // Tag 250 is field 31 (31 << 3 | 2); fields 27 to 30 have no case and go to
                // skipField.
                case 250: {
                    setRealm(input.readString());
                    break;
                }
                // 256 is 32 << 3 | 0, a varint bufferSize.
                case 256: {
                    setBufferSize(input.readInt32());
                    break;
                }
                case 264: {
                    setKeepAlive(input.readBool());
                    break;
                }
                case 272: {
                    WebpMode mode;
                    // cipher is decoded with fromCode, matching the getCode used in writeTo; an
                    // unmapped code is dropped.
                    if ((mode = WebpMode.fromCode(input.readEnum())) != null) {
                        setCipher(mode);
                    }
                    break;
                }
                case 280: {
                    QualityLevel level;
                    if ((level = QualityLevel.fromValue(input.readEnum())) != null) {
                        setCompression(level);
                    }
                    break;
                }
                case 288: {
                    setVerbose(input.readBool());
                    break;
                }
                case 296: {
                    setRate(input.readInt32());
                    break;
                }
                // The only caller of the private setLimit.
                case 304: {
                    setLimit(input.readInt32());
                    break;
                }
                case 312: {
                    setDebug(input.readBool());
                    break;
                }
                case 322: {
                    addExclude(input.readString());
                    break;
                }
                case 330: {
                    addInclude(input.readString());
                    break;
                }
                // 336 is field 42 as a single varint bool, and 338 below is the same field packed.
                case 336: {
                    addFlag(input.readBool());
                    break;
                }
                case 338: {
                    // packed flags
                    int length = input.readRawVarint32();
                    length = input.pushLimit(length);
                    while (input.getBytesUntilLimit() > 0) {
                        addFlag(input.readBool());
                    }
                    input.popLimit(length);
                    break;
                }
                case 346: {
                    setEndpoint(input.readString());
                    break;
                }
                case 354: {
                    setUrl(input.readString());
                    break;
                }
                case 362: {
                    setUri(input.readString());
                    break;
                }
                case 370: {
                    setKey(input.readString());
                    break;
                }
                case 376: {
                    setSync(input.readBool());
                    break;
                }
                case 386: {
                    setNote(input.readString());
                    break;
                }
                case 394: {
                    addTag(input.readString());
                    break;
                }
                // 408 and 416 are fields 51 and 52 as varints; field 50 has no case and goes to
                // skipField.
                case 408: {
                    setRetryCount(input.readInt32());
                    break;
                }
                case 416: {
                    setTimeoutMs(input.readInt32());
                    break;
                }
            }
        }
    }
    /**
     * Returns a new message with defaults, not a copy of this one.
     */
    @Override
    public final ProtoMessage newMessage() {
        return new Settings();
    }
    /**
     * Returns the object built in the static block; every call gets that same instance.
     */
    private static Settings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    private static Settings getDefaultInstanceCopy() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Singular fields are compared by presence bit and value, as hashCode adds only present fields.
     */
    @Override
    public final boolean equals(Object o) {
        // Same object means equal; otherwise the other object must be a Settings.
        if (this == o) {
            return true;
        }
        if (!(o instanceof Settings)) {
            return false;
        }
        Settings other = (Settings) o;
        // Equal values with different presence fail here. A message after setVerbose(false) has
        // bit 0x2000000 and a new one does not, so the two are unequal even though isVerbose() is
        // false on both.
        if (bitField0 != other.bitField0 || bitField1 != other.bitField1) {
            return false;
        }
        // Enums and primitives compare with !=, strings with equals. Once the presence words
        // match, a field absent on both sides holds its default on both, so comparing it always
        // matches.
        if (mode != other.mode) {
            return false;
        }
        if (!host.equals(other.host)) {
            return false;
        }
        if (port != other.port) {
            return false;
        }
        if (!username.equals(other.username)) {
            return false;
        }
        if (!password.equals(other.password)) {
            return false;
        }
        if (enabled != other.enabled) {
            return false;
        }
        if (idleTimeout != other.idleTimeout) {
            return false;
        }
        if (!token.equals(other.token)) {
            return false;
        }
        if (logLevel != other.logLevel) {
            return false;
        }
        if (!dns.equals(other.dns)) {
            return false;
        }
        if (!domain.equals(other.domain)) {
            return false;
        }
        if (protocol != other.protocol) {
            return false;
        }
        if (heartbeat != other.heartbeat) {
            return false;
        }

        // Repeated fields compare by array length and then slot by slot in order, so the same
        // elements in a different order make the messages unequal.
        if (names.length != other.names.length) {
            return false;
        }
        for (int i = 0; i < names.length; i++) {
            if (!names[i].equals(other.names[i])) {
                return false;
            }
        }

        if (aliases.length != other.aliases.length) {
            return false;
        }
        for (int i = 0; i < aliases.length; i++) {
            if (!aliases[i].equals(other.aliases[i])) {
                return false;
            }
        }

        if (ports.length != other.ports.length) {
            return false;
        }
        for (int i = 0; i < ports.length; i++) {
            if (ports[i] != other.ports[i]) {
                return false;
            }
        }

        if (routes.length != other.routes.length) {
            return false;
        }
        for (int i = 0; i < routes.length; i++) {
            if (routes[i] != other.routes[i]) {
                return false;
            }
        }

        if (labels.length != other.labels.length) {
            return false;
        }
        for (int i = 0; i < labels.length; i++) {
            if (!labels[i].equals(other.labels[i])) {
                return false;
            }
        }

        if (hosts.length != other.hosts.length) {
            return false;
        }
        for (int i = 0; i < hosts.length; i++) {
            if (hosts[i] != other.hosts[i]) {
                return false;
            }
        }

        if (paths.length != other.paths.length) {
            return false;
        }
        for (int i = 0; i < paths.length; i++) {
            if (!paths[i].equals(other.paths[i])) {
                return false;
            }
        }

        if (!realm.equals(other.realm)) {
            return false;
        }

        if (bufferSize != other.bufferSize) {
            return false;
        }

        if (keepAlive != other.keepAlive) {
            return false;
        }
        if (cipher != other.cipher) {
            return false;
        }
        if (compression != other.compression) {
            return false;
        }
        if (verbose != other.verbose) {
            return false;
        }

        if (rate != other.rate) {
            return false;
        }
        if (limit != other.limit) {
            return false;
        }

        if (debug != other.debug) {
            return false;
        }

        if (excludes.length != other.excludes.length) {
            return false;
        }
        for (int i = 0; i < excludes.length; i++) {
            if (!excludes[i].equals(other.excludes[i])) {
                return false;
            }
        }

        if (includes.length != other.includes.length) {
            return false;
        }
        for (int i = 0; i < includes.length; i++) {
            if (!includes[i].equals(other.includes[i])) {
                return false;
            }
        }

        if (flags.length != other.flags.length) {
            return false;
        }
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] != other.flags[i]) {
                return false;
            }
        }

        if (!endpoint.equals(other.endpoint)) {
            return false;
        }
        if (!url.equals(other.url)) {
            return false;
        }
        if (!uri.equals(other.uri)) {
            return false;
        }
        if (!key.equals(other.key)) {
            return false;
        }
        if (sync != other.sync) {
            return false;
        }
        if (!note.equals(other.note)) {
            return false;
        }
        if (tags.length != other.tags.length) {
            return false;
        }
        for (int i = 0; i < tags.length; i++) {
            if (!tags[i].equals(other.tags[i])) {
                return false;
            }
        }
        if (retryCount != other.retryCount) {
            return false;
        }
        if (timeoutMs != other.timeoutMs) {
            return false;
        }
        return true;
    }

    /**
     * Starts from the class name's hash times 41 and adds a weighted term for each present
     * singular field and each repeated element; int overflow wraps. Because the terms are summed,
     * reordering a list leaves the hash unchanged, which is allowed because equal messages still
     * get equal hashes.
     */
    @Override
    public final int hashCode() {
        int hash = getClass().getName().hashCode() * 41;
        if (hasMode()) {
            // An enum's hashCode is the identity hash from Object, so the terms for mode,
            // logLevel, protocol, cipher and compression can differ between JVM runs; repeated
            // enums use getValue instead.
            hash += mode.hashCode() * 37;
        }
        if (hasHost()) {
            hash += host.hashCode() * 31;
        }
        if (hasPort()) {
            // A present port of 5 adds 165; a present port of 0 adds nothing, just like an absent
            // one.
            hash += port * 33;
        }
        if (hasUsername()) {
            hash += username.hashCode() * 31;
        }
        if (hasPassword()) {
            hash += password.hashCode() * 31;
        }
        if (hasEnabled()) {
            // A present false adds 0, the same as an absent field, while true adds 33.
            hash += (enabled ? 1 : 0) * 33;
        }
        if (hasIdleTimeout()) {
            hash += idleTimeout * 33;
        }
        if (hasToken()) {
            hash += token.hashCode() * 31;
        }
        if (hasLogLevel()) {
            hash += logLevel.hashCode() * 37;
        }
        if (hasDns()) {
            hash += dns.hashCode() * 31;
        }
        if (hasDomain()) {
            hash += domain.hashCode() * 31;
        }
        if (hasProtocol()) {
            hash += protocol.hashCode() * 37;
        }
        if (hasHeartbeat()) {
            hash += heartbeat * 33;
        }
        for (int i = 0; i < names.length; i++) {
            hash += names[i].hashCode() * 19;
        }
        for (int i = 0; i < aliases.length; i++) {
            hash += aliases[i].hashCode() * 19;
        }
        for (int i = 0; i < ports.length; i++) {
            hash += ports[i] * 19;
        }
        for (int i = 0; i < routes.length; i++) {
            // Route and host elements add their getValue times 13, which stays stable across runs,
            // unlike the singular enum terms.
            hash += routes[i].getValue() * 13;
        }
        for (int i = 0; i < labels.length; i++) {
            hash += labels[i].hashCode() * 19;
        }
        for (int i = 0; i < hosts.length; i++) {
            hash += hosts[i].getValue() * 13;
        }
        for (int i = 0; i < paths.length; i++) {
            hash += paths[i].hashCode() * 19;
        }
        if (hasRealm()) {
            hash += realm.hashCode() * 31;
        }
        if (hasBufferSize()) {
            hash += bufferSize * 33;
        }
        if (hasKeepAlive()) {
            hash += (keepAlive ? 1 : 0) * 33;
        }
        if (hasCipher()) {
            hash += cipher.hashCode() * 37;
        }
        if (hasCompression()) {
            hash += compression.hashCode() * 37;
        }
        if (hasVerbose()) {
            hash += (verbose ? 1 : 0) * 33;
        }
        if (hasRate()) {
            hash += rate * 33;
        }
        if (hasLimit()) {
            hash += limit * 33;
        }
        if (hasDebug()) {
            hash += (debug ? 1 : 0) * 33;
        }
        for (int i = 0; i < excludes.length; i++) {
            hash += excludes[i].hashCode() * 19;
        }
        for (int i = 0; i < includes.length; i++) {
            hash += includes[i].hashCode() * 19;
        }
        for (int i = 0; i < flags.length; i++) {
            // Flags add 19 for true and 17 for false, so the list [true, false] adds 36.
            hash += flags[i] ? 19 : 17;
        }
        if (hasEndpoint()) {
            hash += endpoint.hashCode() * 31;
        }
        if (hasUrl()) {
            hash += url.hashCode() * 31;
        }
        if (hasUri()) {
            hash += uri.hashCode() * 31;
        }
        if (hasKey()) {
            hash += key.hashCode() * 31;
        }
        if (hasSync()) {
            hash += (sync ? 1 : 0) * 33;
        }
        if (hasNote()) {
            hash += note.hashCode() * 31;
        }
        for (int i = 0; i < tags.length; i++) {
            hash += tags[i].hashCode() * 19;
        }
        if (hasRetryCount()) {
            hash += retryCount * 33;
        }
        if (hasTimeoutMs()) {
            hash += timeoutMs * 33;
        }
        return hash;
    }

}
