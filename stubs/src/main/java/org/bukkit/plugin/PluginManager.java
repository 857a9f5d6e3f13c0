// Stand-in of the Minecraft server's Bukkit API: the loaded plugins and the listeners' event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	public final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for(Method m : listener.getClass().getMethods()) {
			if(m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
				handlers.add(new Object[] {listener, m});
			}
		}
	}

	/** Hands the event to every handler that takes its type; a handler's exception is printed and the rest go on. */
	public void callEvent(Object event) {
		for(Object[] h : handlers) {
			Method m = (Method) h[1];
			if(m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(h[0], event);
				} catch(InvocationTargetException e) {
					e.getCause().printStackTrace();
				} catch(IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
