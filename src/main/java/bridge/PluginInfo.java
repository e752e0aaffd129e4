/*
 * Describes one bridge method: the module and method names a page calls and the handler class
 * created for it.
 */
package bridge;

public class PluginInfo {

    /**
     * plugin name in H5 call
     */
    public String moduleName;

    public String methodName;

    public String className;

    public PluginInfo(String moduleName, String methodName, String className) {
        this.moduleName = moduleName;
        this.methodName = methodName;
        this.className = className;
    }
}
