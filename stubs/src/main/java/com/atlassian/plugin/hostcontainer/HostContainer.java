// Stand-in for the plugin framework's host container; module descriptors only receive and keep it.
package com.atlassian.plugin.hostcontainer;

public interface HostContainer {
}
