#!/usr/bin/env bash
# Links the app's resources with Debian's aapt against the AARs Maven copied to $1/aars:
# unpacks each AAR (its classes into the class folder $2), writes R.java for the app ($3) and for
# each library, and the resource package $1/app.ap_ and merged assets that Robolectric reads.
set -euo pipefail
B=$1 CLASSES=$2 PKG=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$B/unpacked" "$B/gen" "$B/ids" "$B/assets" "$B/sym"
mkdir -p "$B/unpacked" "$B/gen" "$B/ids/values" "$B/assets" "$B/sym" "$CLASSES"

resdirs=()
for aar in "$B"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$B/unpacked/$name"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$CLASSES"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES"; done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$B/assets/"
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither API 30+ qualifiers nor the newer value forms: rewrite the copies.
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
        find "$dir/res" -path '*values*' -name '*.xml' | while read -r f; do
            sed -i -E -e 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g' \
                -e 's|<attr format="[^"]*" name="android:([^"]+)"|<attr name="android:\1"|g' \
                -e 's|<dimen name="([^"]+)">([0-9.]+%)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' "$f"
        done
        if grep -rqE '<macro name=' "$dir/res"; then
            grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$dir/res" |
                sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([<"])|\2\\1|g#' >"$dir/macros.sed"
            echo '/<macro name=/d' >>"$dir/macros.sed"
            find "$dir/res" -name '*.xml' -exec sed -i -E -f "$dir/macros.sed" {} +
        fi
        resdirs+=("$dir/res")
    fi
done
cp -r src/main/assets/. "$B/assets/" 2>/dev/null || true

# aapt v1 refuses @id/x before x's @+id/x: declare every id of every res dir first.
{
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res "${resdirs[@]}" | sed 's|@+id/||' | sort -u |
        sed -E 's|(.*)|<item type="id" name="\1"/>|'
    echo '</resources>'
} >"$B/ids/values/ids.xml"

args=()
for r in "${resdirs[@]}"; do args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res -S "$B/ids" "${args[@]}" -A "$B/assets" -J "$B/gen" --output-text-symbols "$B/sym" \
    -F "$B/app.ap_"

# Each library's R holds the names of its own R.txt, with the ids the app's link gave them.
for dir in "$B"/unpacked/*; do
    [ -s "$dir/R.txt" ] || continue
    lib=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | sed -E 's/package="(.*)"/\1/')
    [ "$lib" = "$PKG" ] && continue
    out="$B/gen/${lib//.//}/R.java"
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$lib" '
        FNR == NR { want[$2 " " $3] = 1; next }
        want[$2 " " $3] { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); t = ($1 == "int[]") ? "int[]" : "int"
                          body[$2] = body[$2] "    public static final " t " " $3 " = " v ";\n" }
        END { printf "package %s;\n\npublic final class R {\n", pkg
              for (k in body) printf "  public static final class %s {\n%s  }\n", k, body[k]
              print "}" }' "$dir/R.txt" "$B/sym/R.txt" >"$out"
done
