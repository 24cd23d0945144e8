#!/usr/bin/env bash
# Compiles the Kotlin sources (with the kotlinx.android.synthetic plugin) and then the Java
# sources of one scope. The framework jar marks findViewById and others
# @android.annotation.Nullable, which the SDK stubs that apps compile against leave unenforced;
# -Xnullability-annotations keeps them platform types here too.
# $1: the build folder; $2: main or test; $3: the antrun plugin classpath; $4: the scope's compile classpath.
set -euo pipefail
T="$1"; scope="$2"; plugin_cp="$3"; cp="$4"
ext=$(tr ':' '\n' <<<"$plugin_cp" | grep 'kotlin-android-extensions-' | head -1)
if [ "$scope" = main ]; then
  out=$T/kotlin-classes; classes=$T/classes
  mapfile -t kt < <(find src/main/java -name '*.kt' | sort)
  mapfile -t java < <( (find src/main/java stubs/android -name '*.java' 2>/dev/null; find $T/generated-sources/r -name '*.java') | sort)
  fullcp="$classes:$cp"
  extra=()
else
  out=$T/kotlin-test-classes; classes=$T/test-classes
  mapfile -t kt < <(find src/test/java -name '*.kt' 2>/dev/null | sort)
  # Java test sources only for kotlinc to resolve; maven-compiler compiles them after
  mapfile -t ktjava < <(find src/test/java stubs/server -name '*.java' 2>/dev/null | sort)
  java=()
  fullcp="$T/classes:$classes:$cp"
  extra=(-Xfriend-paths=$T/classes)
fi
rm -rf "$out"; mkdir -p "$out" "$classes"
if [ ${#kt[@]} -gt 0 ]; then
  [ "$scope" = main ] && ktjava=("${java[@]}")
  java -Xmx3g -cp "$plugin_cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -Xskip-metadata-version-check -jvm-target 1.8 -nowarn \
    -Xnullability-annotations=@android.annotation:ignore \
    -module-name yidao${scope/main/} -classpath "$fullcp" -d "$out" "${extra[@]}" \
    -Xplugin="$ext" -P plugin:org.jetbrains.kotlin.android:package=com.meldarel.yidao \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    "${kt[@]}" "${ktjava[@]}"
  cp -r "$out"/. "$classes"/
fi
if [ ${#java[@]} -gt 0 ]; then
  javac -nowarn -Xmaxerrs 10000 -encoding UTF-8 --release 8 -proc:none -cp "$fullcp" -d "$classes" "${java[@]}" > $T/javac-$scope.log 2>&1 || { cat $T/javac-$scope.log; exit 1; }
fi
