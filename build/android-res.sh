#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpack the aars (classes into target/classes, res into the
# aapt input), make R with Debian's aapt, the resources apk that Robolectric loads, and the stub server's key.
# Usage: build/android-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
app=$(pwd)
aars=$target/aars
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
classes=$target/classes
mkdir -p "$unpacked" "$gen" "$classes"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt (1) can't read a few newer forms; rewrite them into ones it can.
            find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
                -e 's#<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?\s*/>#<attr name="\2"/>#g'
            find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
        fi
    fi
    [ -f "$dir/classes.jar" ] && (cd "$classes" && unzip -q -o "$dir/classes.jar" -x 'META-INF/*')
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$gen"/*
aapt package -f -m --auto-add-overlay \
    -M "$app/src/main/AndroidManifest.xml" -S "$app/src/main/res" "${res_args[@]}" -A "$app/src/main/assets" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

# Robolectric's binary resources: where the apk and the manifest are.
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_custom_package=fi.callevel.friednfresh
EOF

# The backend stand-in's names point at this machine, and its self-signed key is the one trusted.
stub=$target/stub
mkdir -p "$stub"
# Each checkout gets its own loopback address, so that test runs in several checkouts don't share port 443.
ip=127.0.$(( $(printf '%s' "$app" | cksum | cut -d' ' -f1) % 250 + 1 )).1
printf "$ip %s\n" shop.example foodshop.example restaurant.example orders.example > "$stub/hosts"
if [ ! -f "$stub/stub.p12" ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=shop.example \
        -ext SAN=dns:shop.example,dns:foodshop.example,dns:restaurant.example,dns:orders.example \
        -storetype PKCS12 -keystore "$stub/stub.p12" -storepass stubpass -keypass stubpass >/dev/null 2>&1
fi
