#!/usr/bin/env bash
# Android resource step for a plain-Maven build (run by exec-maven-plugin in generate-sources).
#  1. explodes every AAR that maven-dependency-plugin copied to target/aar/{main,test}:
#     classes.jar (+ libs/*.jar) -> target/classes (main) or target/test-classes (test-only AARs)
#  2. runs Debian's aapt on src/main/res + every AAR's res/ against framework-res.apk:
#     R.java for the app and for each AAR package (--extra-packages) + the binary resources package
# Usage: android-res.sh <basedir> <build-dir> <framework-res.apk>
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$2
mkdir -p "$OUT"
OUT=$(cd "$OUT" && pwd)
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
EXPLODED=$OUT/aar-exploded
mkdir -p "$EXPLODED" "$OUT/classes" "$OUT/test-classes"

res_args=()
pkgs=()

explode() { # <aar> <classes-dir>
    local aar=$1 classes=$2 name dir
    name=$(basename "$aar" .aar)
    dir=$EXPLODED/$name
    if [ ! -f "$dir/.stamp" ] || [ ! -f "$classes/.aar-$name" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
        done
        rm -f "$classes/META-INF/MANIFEST.MF"
        touch "$dir/.stamp" "$classes/.aar-$name"
    fi
    if [ "$classes" = "$OUT/classes" ]; then
        # material's res use aapt2's <macro>; only its classes are used, and nothing inflates its widgets
        if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ] && [[ $name != material-* ]]; then
            if [ ! -f "$dir/.res-normalized" ]; then normalize_res "$dir/res"; touch "$dir/.res-normalized"; fi
            res_args+=(-S "$dir/res")
        fi
        local pkg
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
        [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
}

# Attributes that the framework we link against (API 29 for Debian's framework-res.apk) defines.
FW_ATTRS=$OUT/framework-attrs.txt
if [ ! -s "$FW_ATTRS" ] || [ "$FRAMEWORK" -nt "$FW_ATTRS" ]; then
    "$AAPT" dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$FW_ATTRS"
fi

# AAR resources are written for aapt2 and a newer framework; make them acceptable to aapt (v1):
#  - <id name="x"/>                   -> <item type="id" name="x"/>
#  - android:NAME unknown to API 29   -> a local attr android_NAME (same R.styleable field name, never set)
normalize_res() { # <res-dir>
    local f names n
    for f in "$1"/values*/*.xml; do
        [ -f "$f" ] || continue
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' "$f"
        names=$( { grep -oE 'name="android:[A-Za-z0-9_]+"' "$f" || true; } | sed -E 's/name="android:([^"]+)"/\1/' | sort -u | comm -23 - "$FW_ATTRS")
        for n in $names; do
            echo "android-res.sh: $(basename "$(dirname "$1")"): android:$n is newer than framework-res.apk; renamed to android_$n" >&2
            sed -i -E "s#(<attr[^>]*) format=\"[^\"]*\"([^>]*name=\"android:$n\")#\\1\\2#g; s#(<attr[^>]*name=\"android:$n\"[^>]*) format=\"[^\"]*\"#\\1#g; s#name=\"android:$n\"#name=\"android_$n\"#g" "$f"
            echo "$n" >> "$1/../.renamed-attrs"
        done
    done
}

shopt -s nullglob
# A different AAR set (a version changed, a dependency went away) leaves stale classes behind: start over.
aar_set=$(cd "$OUT/aar" 2>/dev/null && ls main test 2>/dev/null | tr '\n' ' ')
if [ -f "$EXPLODED/.aar-set" ] && [ "$(cat "$EXPLODED/.aar-set")" != "$aar_set" ]; then
    echo "android-res.sh: AAR set changed; clearing exploded AARs, target/classes and target/test-classes" >&2
    rm -rf "$EXPLODED" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"
    mkdir -p "$EXPLODED" "$OUT/classes" "$OUT/test-classes"
fi
echo "$aar_set" > "$EXPLODED/.aar-set"

for aar in "$OUT"/aar/main/*.aar; do explode "$aar" "$OUT/classes"; done
for aar in "$OUT"/aar/test/*.aar; do explode "$aar" "$OUT/test-classes"; done

# the stand-ins' own resources (stubs/android/res)
[ -d "$BASE/stubs/android/res" ] && res_args+=(-S "$BASE/stubs/android/res")

# One declaration for every renamed attribute (the styleables only reference it).
COMPAT_RES=$OUT/aapt-compat-res
rm -rf "$COMPAT_RES"
renamed=$(cat /dev/null "$EXPLODED"/*/.renamed-attrs 2>/dev/null | sort -u)
if [ -n "$renamed" ]; then
    mkdir -p "$COMPAT_RES/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      for n in $renamed; do echo "    <attr name=\"android_$n\" format=\"reference|string|integer|float|boolean|color|dimension|fraction\"/>"; done
      echo '</resources>'; } > "$COMPAT_RES/values/aapt_compat_attrs.xml"
    res_args+=(-S "$COMPAT_RES")
fi

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
extra=$(printf '%s\n' "${pkgs[@]}" | { grep -vx -e "$app_pkg" -e '' || true; } | sort -u | paste -sd: -)

GEN_TMP=$OUT/aapt-r-tmp
GEN=$OUT/generated-sources/r
rm -rf "$GEN_TMP"; mkdir -p "$GEN_TMP" "$GEN"
args=(package -f -m --auto-add-overlay
      -M "$MANIFEST" -S "$RES" "${res_args[@]}"
      -I "$FRAMEWORK" -J "$GEN_TMP" -F "$OUT/resources.ap_")
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")
[ -n "$extra" ] && args+=(--extra-packages "$extra")
[ -n "${AAPT_VERBOSE:-}" ] && echo "$AAPT ${args[*]}"
"$AAPT" "${args[@]}"

# Copy R.java files only when they changed, so javac's stale check does not recompile on every build.
(cd "$GEN_TMP" && find . -name '*.java') | while read -r f; do
    if ! cmp -s "$GEN_TMP/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$GEN_TMP/$f" "$GEN/$f"; fi
done

