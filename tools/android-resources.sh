#!/usr/bin/env bash
# Android resource step for a Maven build (run by exec-maven-plugin in generate-sources).
#
# Input : the .aar files that maven-dependency-plugin copied to $AARS (copy-dependencies,
#         includeTypes=aar); each is unzipped here to $AARS/<name>/ (classes.jar, res/, assets/,
#         AndroidManifest.xml, libs/*.jar).
# Output: 1. every AAR's classes.jar (and libs/*.jar) unzipped into $CLASSES (target/classes),
#            which is how the AAR classes reach javac, kotlinc and surefire;
#         2. $OUT/resources.ap_  - app res + all AAR res, compiled by Debian's aapt (v1)
#            against framework-res.apk (binary resources for Robolectric);
#         3. in $GEN: R.java of the app package (aapt -J) and R.java of every AAR package that
#            has an R.txt, holding that R.txt's symbols with the ids of this aapt run's R.txt,
#            so every library R field matches the apk (what AGP does for libraries);
#         4. $OUT/AndroidManifest.xml and $OUT/assets for Robolectric's test_config.properties.
#
# Needs: aapt and android-framework-res from Debian (apt-get install aapt android-framework-res).
set -euo pipefail

: "${APP_PACKAGE:?}" "${BASEDIR:?}" "${AARS:?}" "${OUT:?}" "${GEN:?}" "${CLASSES:?}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
MANIFEST="${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}"
APP_RES="${APP_RES:-$BASEDIR/src/main/res}"
APP_ASSETS="${APP_ASSETS:-$BASEDIR/src/main/assets}"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/assets" "$GEN" "$CLASSES"

for aar in "$AARS"/*.aar; do
  [ -f "$aar" ] || continue
  d="${aar%.aar}"
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' 'libs/*' 2>/dev/null || [ $? -eq 11 ]
  # aapt v1 compatibility of AAR values written by newer AGP (same meaning, older syntax):
  #  - <id name="x"/>                       -> <item type="id" name="x"/>
  #  - <attr format="f" name="android:x"/>  -> <attr name="android:x"/>  (a format on a framework attr
  #    reads to aapt v1 as a second definition of it)
  #  - "@id/x" in layouts etc.              -> "@+id/x"  (aapt v1 rejects a forward reference to an
  #    id that the same file declares further down; aapt2 accepts it)
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  fi
done

res_args=(-S "$APP_RES")
packages=()
mkdir -p "$OUT/symbols"
# Sorted for a stable order. aapt v1 takes the first -S that defines a resource (app first);
# the AndroidX/material AARs of one consistent set do not redefine each other's resources.
for dir in $(ls -d "$AARS"/*/ 2>/dev/null | sort); do
  dir="${dir%/}"
  # an AAR may ship an empty classes.jar and its classes in libs/*.jar (e.g. io.agora.rtc:full-sdk)
  if [ -f "$dir/classes.jar" ] && unzip -Z1 "$dir/classes.jar" >/dev/null 2>&1; then
    unzip -qqo "$dir/classes.jar" -d "$CLASSES" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>&1 | grep -v '^caution: excluded' >&2 || true
  fi
  for lib in "$dir"/libs/*.jar; do
    if [ -f "$lib" ]; then unzip -qqo "$lib" -d "$CLASSES" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>&1 | grep -v '^caution: excluded' >&2 || true; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -d "$dir/assets" ]; then
    cp -rn "$dir/assets/." "$OUT/assets/"
  fi
  # A library whose R.txt lists symbols needs an R class of its own package (its classes read
  # R.id.x, R.styleable.Y ... of that package). Collect the symbols per package.
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then
      cat "$dir/R.txt" >> "$OUT/symbols/$pkg.txt"
      packages+=("$pkg")
    fi
  fi
done
if [ -d "$APP_ASSETS" ]; then cp -r "$APP_ASSETS/." "$OUT/assets/"; fi

# The "merged" manifest: the app's own (AAR manifests are not merged; see the report).
cp "$MANIFEST" "$OUT/AndroidManifest.xml"

# One aapt run: resources.ap_, the app's R.java, and R.txt = every symbol with its final id.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  -J "$GEN" \
  ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# the project holds its own Manifest class for some of these packages: no second one
for pkg in $APP_PACKAGE ${EXTRA_PACKAGES//:/ }; do
  dir="$(echo "$pkg" | tr . /)"
  if [ -f "$BASEDIR/src/main/java/$dir/Manifest.java" ]; then rm -f "$GEN/$dir/Manifest.java"; fi
done

# Library R classes, as AGP makes them: the symbols of the library's own R.txt, with the ids of
# this app's R.txt (so they agree with resources.ap_). Same result as aapt --extra-packages,
# which would put every symbol of the app into every library R (about 10x more code to compile).
missing=0
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  # a package whose R the project itself holds (with its own numbers) gets no second one
  [ -f "$BASEDIR/src/main/java/$(echo "$pkg" | tr . /)/R.java" ] && continue
  out="$GEN/$(echo "$pkg" | tr . /)/R.java"
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -v miss="$OUT/symbols/$pkg.missing" '
    FNR == NR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      seen[$2 " " $3] = 1
      if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {"; print "    private " type "() {}" }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); print "    public static final int[] " $3 " = " v ";" }
      else print "    public static final int " $3 " = " $4 ";"
    }
    END {
      if (type != "") print "  }"
      for (k in want) if (!(k in seen)) print k > miss
    }' "$OUT/symbols/$pkg.txt" "$OUT/R.txt" > "$out.body"
  { echo "/* Generated by tools/android-resources.sh from R.txt files. */"
    echo "package $pkg;"
    echo "public final class R {"
    echo "  private R() {}"
    cat "$out.body"
    echo "}"; } > "$out"
  rm -f "$out.body"
  if [ -s "$OUT/symbols/$pkg.missing" ]; then missing=$((missing + $(wc -l < "$OUT/symbols/$pkg.missing"))); fi
done

echo "android-resources: $(( ${#res_args[@]} / 2 )) res dirs -> $OUT/resources.ap_; R for $APP_PACKAGE + $(printf '%s\n' "${packages[@]}" | sort -u | wc -l) library packages (symbols not found in the apk: $missing)"
