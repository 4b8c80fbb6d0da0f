#!/bin/bash
# Makes R (for the app, each library package with resources, and the other packages the code
# imports R from), BuildConfig, and the resource apk that Robolectric reads, with Debian's aapt.
# usage: aapt.sh <src/main> <libs/target/aar-res> <app/target>
set -e
main="$1"; aarres="$2"; target="$3"
gen="$target/generated-sources/aapt"
testres="$target/generated-test-resources/aapt/com/android/tools"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$gen"; mkdir -p "$gen" "$testres"
# R classes that the code imports under packages other than the app's.
packages="com.galbeto.ralmenix.base:app:app.feedback:app.login.module:app.update:com.app.base.lib:com.google.android.exoplayer.ext.feature:com.google.android.exoplayer.ext.library:payment.app:app.pay"
resdirs=()
for dir in "$aarres"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ]; then
    resdirs+=(-S "$dir/res")
    packages="$packages:$pkg"
  fi
done
assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
# BuildConfig for each package the code imports it from.
for pkg in app.ralmenix app.client.main app.main.lovey ralmenix; do
  dir="$gen/${pkg//.//}"; mkdir -p "$dir"
  cat > "$dir/BuildConfig.java" <<JAVA
package $pkg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galbeto.ralmenix";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final Boolean GP_VERSION = true;
  public static final Boolean ANCHOR_VERSION = false;
}
JAVA
done
cat > "$testres/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=com.galbeto.ralmenix
PROPS
