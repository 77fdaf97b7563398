#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (run by exec-maven-plugin in generate-sources).
# Usage: android-res.sh <basedir> <build-dir> <R-output-dir>
# Expects maven-dependency-plugin:copy-dependencies to have put every AAR at <build-dir>/aar/<scope>/<artifactId>.aar
set -euo pipefail
basedir=$1; target=$2; rdir=$3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
res=$basedir/src/main/res
aar=$target/aar

command -v aapt >/dev/null || { echo "android-res.sh: aapt not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "android-res.sh: $fw not found; run: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. classes.jar of each AAR: compile/provided/runtime-scope AARs -> target/classes, test-scope AARs -> target/test-classes
mkdir -p "$target/classes" "$target/test-classes"
for f in "$aar"/*/*.aar; do
  [ -e "$f" ] || continue
  case "$f" in "$aar"/test/*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  x=${f%.aar}                      # target/aar/<scope>/<artifactId>/
  rm -rf "$x"; mkdir -p "$x"
  unzip -qo "$f" -d "$x" 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' 2>/dev/null || true
  [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out"
done

# 2. aapt: R.java + resource package (resources.ap_) that Robolectric loads.
#    AAR res/ dirs are merged (app's res first = wins), and an R class is generated for
#    every AAR package that has resources (non-empty R.txt): the AARs' classes.jar has no R.
libres=(); libpkgs=(com.pribelio.common)   # common/protocol/Request.java imports com.pribelio.common.R
for x in "$aar"/compile/*/ "$aar"/runtime/*/ "$aar"/provided/*/; do
  [ -d "$x" ] || continue
  x=${x%/}
  [ -n "$(find "$x/res" -type f -print -quit 2>/dev/null)" ] && libres+=(-S "$x/res")
  if [ -s "$x/R.txt" ]; then
    libpkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")
extra=(--extra-packages "$(IFS=:; echo "${libpkgs[*]}")")
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$res" "${libres[@]}" "${assets[@]}" "${extra[@]}" \
  -I "$fw" \
  -J "$rdir" -F "$target/resources.ap_"

# 3. tell Robolectric where the manifest and resource package are
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
