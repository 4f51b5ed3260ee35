/*
 * Resource id constants; CommonAspectJTraceV2 reads view tags under id_dynamic_view_tag.
 */
package com.solnorix.plugin.reporter;

/**
 * 插件内使用的资源 id
 */
public final class ReporterIds {
    public static final class ViewIds {
        public static final int id_dynamic_view_tag = 2131296268;
    }
}
