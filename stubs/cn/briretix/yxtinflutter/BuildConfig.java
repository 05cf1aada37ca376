// Stand-in for the BuildConfig of the embedded Flutter module "yxtinflutter" (its AAR is absent).
// Its presence is what FlutterModule.findModule probes to pick InnerModule, the module AppLike uses.
package cn.briretix.yxtinflutter;

public final class BuildConfig {
}
