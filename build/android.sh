#!/usr/bin/env bash
# Android steps that Maven has no plugin for: jetify the AARs that still use android.support,
# unpack every AAR's classes onto the classpath, run Debian's aapt over the app's and the
# libraries' resources to make R, and write Robolectric's test_config.properties.
# $1: the build folder; $2: the antrun plugin classpath (holds jetifier-processor and the Kotlin stdlib).
set -euo pipefail
T="$1"; plugin_cp="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/jetified $T/libres $T/classes $T/test-classes $T/generated-sources/r

# 1. jetifier over the AARs that reference android.support.*
cat > $T/Jetify.java <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
            .transform2(files, true, false);
    }
}
JAVA
pairs=()
for scope in main test; do
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    case $(basename "$aar") in androidx.*) continue;; esac
    if unzip -p "$aar" classes.jar > $T/probe.jar 2>/dev/null && [ "$(unzip -p $T/probe.jar 2>/dev/null | grep -ac 'android/support/')" != 0 ]; then
      mkdir -p $T/jetified/$scope
      out=$T/jetified/$scope/$(basename "$aar")
      [ -e "$out" ] || pairs+=("$aar" "$out")
    fi
  done
done
if [ ${#pairs[@]} -gt 0 ]; then
  java -cp "$plugin_cp" $T/Jetify.java "${pairs[@]}"
fi

# 2. unpack classes, services and resources of each AAR
packages=()
resargs=()
: > $T/services.list
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ -e $T/jetified/$scope/$name.aar ] && aar=$T/jetified/$scope/$name.aar
    lib=$T/libres/$name
    if [ ! -d $lib ]; then
      mkdir -p $lib/x
      unzip -qo "$aar" -d $lib/x
      for jar in $lib/x/classes.jar $lib/x/libs/*.jar; do
        [ -e "$jar" ] || continue
        unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/services/*' -d $dest
        mkdir -p $lib/services
        unzip -qo "$jar" 'META-INF/services/*' -d $lib/services 2>/dev/null || true
      done
      # patches that aapt1 needs in library resources
      if [ -d $lib/x/res ]; then
        rm -rf $lib/x/res/*-v3[0-9]*
        find $lib/x/res -name '*.xml' -print0 | xargs -0 perl -0pi -e '
          s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
          s/<id name="([^"]+)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
          s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
          s/<attr\s+format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g;
          s/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;'
        find $lib/x/res \( -path '*/layout*' -o -path '*/menu*' -o -path '*/xml*' \) -name '*.xml' -print0 \
          | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
      fi
    fi
    if [ $scope = main ]; then
      pkg=$(grep -ao 'package="[^"]*"' $lib/x/AndroidManifest.xml | head -1 | sed 's/package="//;s/"//')
      [ -n "$pkg" ] && packages+=("$pkg")
      [ -d $lib/x/res ] && resargs+=(-S $lib/x/res)
    fi
    if [ -d $lib/services/META-INF/services ]; then
      for f in $lib/services/META-INF/services/*; do echo "$dest $(basename $f) $f" >> $T/services.list; done
    fi
  done
done
# concatenate META-INF/services files of the same name
while read -r dest svc file; do
  mkdir -p $dest/META-INF/services
  cat "$file" >> $dest/META-INF/services/$svc.tmp
done < $T/services.list
find $T/classes $T/test-classes -path '*META-INF/services/*.tmp' | while read -r f; do mv "$f" "${f%.tmp}"; done

# 3. aapt: R for the app and every library package
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.meldarel.yidao$' | paste -sd: -)
mkdir -p $T/apk
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" -J $T/generated-sources/r -F $T/apk/resources.ap_
find $T/generated-sources/r -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs; s{^\s*\n}{}gm'

# 4. Robolectric's config
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/apk/resources.ap_
android_custom_package=com.meldarel.yidao
PROPS
