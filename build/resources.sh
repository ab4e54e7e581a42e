#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt2 (run by Maven at generate-sources).
# Every resource gets the id the tracked R.java gives it (--stable-ids); the build fails when one
# differs. The tab strip's aar adds its res and classes; Robolectric finds the result through
# com/android/tools/test_config.properties on the test classpath.
set -euo pipefail
export LC_ALL=C
cd "$(dirname "$0")/.."
T=$PWD/target
R_JAVA=src/main/java/com/zalrania/R.java
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar/unzipped" "$T/flat" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"

# The aars: the tab strip's classes go to the main classes, the others' (androidx.test) to the tests.
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -oq "$aar" -d "$T/aar/unzipped/$name"
  case $name in
    pagerslidingtabstrip-*) unzip -oq "$T/aar/unzipped/$name/classes.jar" 'com/*' -d "$T/classes" ;;
    *) unzip -oq "$T/aar/unzipped/$name/classes.jar" -d "$T/test-classes" ;;
  esac
done

# R.java's ids as aapt2 stable ids; in style names "_" stands for ".".
ids() {
  awk '/public static final class /{type=$5; next}
       type!="styleable" && match($0, /int [A-Za-z0-9_]+=0x[0-9a-f]+;/) {
         split(substr($0, RSTART + 4, RLENGTH - 5), kv, "=")
         name = kv[1]; if (type == "style") gsub("_", ".", name)
         print "com.zalrania:" type "/" name " = " kv[2] }' "$1"
}
ids "$R_JAVA" > "$T/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 compile --dir "$T"/aar/unzipped/pagerslidingtabstrip-*/res -o "$T/flat/tabstrip.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml -A src/main/assets \
  --stable-ids "$T/stable-ids.txt" --custom-package com.astuetz.pagerslidingtabstrip \
  --java "$T/gen" -o "$T/resources.apk" "$T/flat/tabstrip.zip" "$T/flat/app.zip"

# Each resource aapt2 made that R.java names must have R.java's id.
ids "$T/gen/com/astuetz/pagerslidingtabstrip/R.java" > "$T/built-ids.txt"
mismatch=$(join <(sed 's/ = /\t/' "$T/stable-ids.txt" | sort) <(sed 's/ = /\t/' "$T/built-ids.txt" | sort) -t $'\t' \
  | awk -F'\t' '$2 != $3')
if [ -n "$mismatch" ]; then
  echo "Resource ids differ from R.java (name, R.java, built):" >&2
  echo "$mismatch" >&2
  exit 1
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalrania
EOF
