#!/usr/bin/env bash
# Compile the app's resources together with every AAR's resources with Debian's aapt (v1),
# producing R.java for the app package and for every library package that has an R.txt,
# plus the binary resource APK that Robolectric loads (test_config.properties).
# usage: aapt.sh MANIFEST APP_RES_DIR AAR_DIR OUT_DIR [APP_PACKAGES]
#   APP_PACKAGES: more packages of the app's own code that use an R (colon-separated)
#   AAR_DIR: a folder with one unpacked AAR per subfolder (android-libs/target/aar)
#   OUT_DIR: gets r/ (R.java sources), res-libs/ (filtered copies) and resources.ap_
set -euo pipefail
manifest=$1; app_res=$2; aars=$3; out=$4; app_pkgs=${5:-}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "aapt.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf "$out/res-libs" "$out/r"
mkdir -p "$out/res-libs" "$out/r"
res_args=()
pkgs=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    cp -r "$d/res" "$out/res-libs/$name"
    res_args+=(-S "$out/res-libs/$name")
  fi
  if [ -s "$d/R.txt" ]; then   # the library's classes use its R class
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" ${app_pkgs//:/ } | sort -u | paste -sd: -)

# framework-res.apk is API 29: it lacks android:lStar (API 31), declared by androidx.core's
# <declare-styleable name="ColorStateListItem">; drop that line from the copies...
grep -rl 'name="android:lStar"' "$out/res-libs" | xargs -r sed -i '/name="android:lStar"/d'
# aapt2's short form <id name="x"/> is unknown to aapt 1: write it as <item type="id">.
grep -rl '<id name=' "$out/res-libs" | xargs -r sed -i -E 's|<id name="([^"]+)"[[:space:]]*/>|<item name="\1" type="id"/>|g'

aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$app_res" "${res_args[@]}" \
  -I "$fw" -J "$out/r" -F "$out/resources.ap_" \
  --extra-packages "$extra"

# ...and give androidx.core's code the field it reads on API 31+ (same index as app:lStar).
find "$out/r" -name R.java -print0 | xargs -0 sed -i -E \
  's/^([[:space:]]*public static final int ColorStateListItem_)lStar([[:space:]]*=[[:space:]]*[0-9]+;)/&\n\1android_lStar\2/'
echo "aapt.sh: R for $(find "$out/r" -name R.java | wc -l) packages, $(stat -c %s "$out/resources.ap_") bytes of resources"
