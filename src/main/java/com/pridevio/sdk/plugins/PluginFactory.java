/*
 * Keeps a static registry that maps a module interface class to a name-keyed map of plugin
 * objects, which loader classes fill and callers read back as lists. registerPlugin loads each
 * named class by reflection and instantiates those that implement IRouteLoad. Each such loader
 * fills one shared map through the hook that matches whether the module class is a statistics, ads
 * or channels type. getPluginInstance and the two registration checks only read that registry, so
 * registerPlugin must run for a module class before lookups for it can find anything.
 */
package com.pridevio.sdk.plugins;

import com.pridevio.sdk.base.MWADs;
import com.pridevio.sdk.base.MWChannels;
import com.pridevio.sdk.base.MWStatistics;
import com.pridevio.sdk.connector.IRouteLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PluginFactory {

    //注册Map<Class, HashMap<String,   Object>>
    private static HashMap<Class, HashMap<String, Object>> registerMap = new HashMap<>();


    /**
     * 注册插件
     *
     * @param clazz <Plugin>
     */
    public static void registerPlugin(Class clazz, Set<String> loaderClassNames) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        if (clazz == null) return;
        if (loaderClassNames == null) {
            return;
        }
        // A fresh map for each call, and every IRouteLoad loader in the set writes into this same
        // map.
        HashMap<String, Object> classMap = new HashMap<>();
        for (String name : loaderClassNames) {
            // An unknown name throws ClassNotFoundException, which aborts the whole call before
            // registerMap is touched.
            Class loadClass = Class.forName(name);
            // Named classes that do not implement IRouteLoad are skipped without error.
            if (IRouteLoad.class.isAssignableFrom(loadClass)) {
                IRouteLoad loader = (IRouteLoad) loadClass.newInstance();
                // 绑定模块
                if (MWStatistics.class.isAssignableFrom(clazz)) {
                    loader.onInitStatistics(classMap);
                } else if (MWADs.class.isAssignableFrom(clazz)) {
                    loader.onInitADs(classMap);
                } else if (MWChannels.class.isAssignableFrom(clazz)) {
                    loader.onInitChannels(classMap);
                }
            }
        }
        // Replaces any map stored earlier for the same class rather than merging with it.
        registerMap.put(clazz, classMap);
    }


    /**
     * 获取插件实例
     *
     * @param clazz <Plugin>
     * @return List
     */
    public static <Plugin> List<Plugin> getPluginInstance(Class<Plugin> clazz) {
        HashMap<String, Object> classMap = registerMap.get(clazz);
        // Returns null, not an empty list, when nothing was registered, so callers must
        // null-check.
        if (classMap == null || classMap.isEmpty()) {
            return null;
        }
        // A raw cast, so the values are not checked against Plugin here.
        return (List) pluginList(classMap);
    }

    /**
     * Searches only the map registered under MWADs.
     */
    public static boolean isHaveRegistered(String pluginName) {
        HashMap<String, Object> classMap = registerMap.get(MWADs.class);
        if (classMap!=null && classMap.containsKey(pluginName)) {
            return true;
        }
        return false;
    }

    public static boolean isHaveRegisteredChannel(String channelName) {

        HashMap<String, Object> classMap = registerMap.get(MWChannels.class);
        return classMap != null && classMap.containsKey(channelName);
    }

    /**
     * 取出插件对象
     *
     * @param plugins <String, Object>
     * @return List
     */
    private static<Plugin> List<Plugin> pluginList(HashMap<String, Plugin> plugins) {
        // Copies the values into a new list, so changing the returned list leaves the registry
        // alone. The order follows HashMap iteration, not insertion.
        return new ArrayList<>(plugins.values());
    }
}
