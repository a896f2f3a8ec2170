#!/usr/bin/env bash
# Android step of the Maven build (exec-maven-plugin, phase generate-sources). Needs: aapt,
# android-framework-res (Debian), unzip.
#  1. unpacks every AAR listed in target/aars/main.txt / test.txt (written by dependency:build-classpath,
#     in pom order) to target/aars/<main|test>/<artifactId-version>/
#  2. unzips each classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes),
#     so javac and surefire see them (Maven puts no AAR on a class path)
#  3. links src/main/res + every AAR's res/ with aapt against framework-res.apk: R.java for the app
#     and for every library package with resources (--extra-packages), and target/android/resources.ap_
#  4. writes test_config.properties, which Robolectric reads from com/android/tools/ on the class path
# Args: <basedir> <target dir> <framework-res.apk>
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3
AARS=$TARGET/aars
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
CFG=$TARGET/generated-test-resources/robolectric/com/android/tools
MANIFEST=$BASE/src/main/AndroidManifest.xml

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

# unpack <list file> <kind> <classes dir>; appends the unpacked dirs, in list order, to $AARS/<kind>.dirs
unpack() {
  local list=$1 kind=$2 classes=$3 aar dir aars jar rc
  mkdir -p "$AARS/$kind" "$classes"
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars < "$list" || true   # the file has no final newline
  for aar in "${aars[@]}"; do
    dir=$AARS/$kind/$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        # exit code 11 = nothing to extract (a classes.jar with only META-INF), which is fine
        rc=0; unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 2> "$dir/unzip.log" || rc=$?
        if [ $rc -ne 0 ] && [ $rc -ne 11 ]; then cat "$dir/unzip.log" >&2; exit $rc; fi
      done
      touch "$dir/.done"
    fi
    echo "$dir" >> "$AARS/$kind.dirs"
  done
}

rm -f "$AARS/main.dirs" "$AARS/test.dirs"
unpack "$AARS/main.txt" main "$TARGET/classes"
unpack "$AARS/test.txt" test "$TARGET/test-classes"
mapfile -t main_dirs < "$AARS/main.dirs"

res_args=(-S "$BASE/src/main/res")
pkgs=()
for dir in "${main_dirs[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")                 # overlay priority: app first, then pom order
    pkgs+=("$(manifest_package "$dir/AndroidManifest.xml")")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

# assets: the app's and every library's (e.g. libphonenumber's metadata), in one folder for aapt
ASSETS=$OUT/assets
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
for dir in "${main_dirs[@]}" "$BASE/src/main"; do
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$ASSETS/"
done
assets_args=(-A "$ASSETS")

rm -rf "$GEN"; mkdir -p "$GEN" "$OUT" "$CFG"
cmd=(aapt package -f -m --auto-add-overlay --no-crunch
     -M "$MANIFEST" -I "$FRAMEWORK"
     "${res_args[@]}" "${assets_args[@]}"
     --extra-packages "$extra"
     -J "$GEN" -F "$OUT/resources.ap_")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
# "nothing matches overlay file ..., for flavor watch-v20" is harmless noise from play-services
if ! "${cmd[@]}" > "$OUT/aapt.log" 2>&1; then
  cat "$OUT/aapt.log" >&2; echo "aapt failed; command: $OUT/aapt-command.txt" >&2; exit 1
fi
grep -v 'nothing matches overlay file' "$OUT/aapt.log" >&2 || true

# BuildConfig (Gradle would generate it; aapt does not), unless the project has its own
APP_PKG=$(manifest_package "$MANIFEST")
if ! find "$BASE/src/main/java" -name BuildConfig.java 2>/dev/null | grep -q .; then
  vcode=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
  vname=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
  mkdir -p "$GEN/${APP_PKG//.//}"
  cat > "$GEN/${APP_PKG//.//}/BuildConfig.java" <<JAVA
package $APP_PKG;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$APP_PKG";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = ${vcode:-1};
  public static final String VERSION_NAME = "${vname:-1.0}";
}
JAVA
fi

# the three keys Robolectric 4.18's DefaultManifestFactory reads (binary resources mode)
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android.sh: ${#main_dirs[@]} AARs, $(find "$GEN" -name R.java | wc -l) R.java, resources.ap_ $(du -h "$OUT/resources.ap_" | cut -f1)"
