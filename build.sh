#!/bin/sh -e
dpkg -s aapt junit4 >/dev/null || (apt-get update && apt-get install -y aapt junit4)
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=build
C=node_modules/@capacitor/android/capacitor/src/main
P=com.getcapacitor.android
for f in build/*.aar; do
  unzip -qo $f -d $f.x
  P=$P:$(grep -o 'package="[^"]*' $f.x/AndroidManifest.xml | cut -c10-)
done
sed -i 's/<id name/<item type="id" name/' build/*.x/res/values/values.xml
aapt package -f -m --auto-add-overlay --extra-packages $P -M src/main/AndroidManifest.xml -I build/android-all* -S $C/res $(ls -d build/*.x/res | sed 's/^/-S /') -A src/main/assets -A $C/assets -J build -F build/app.apk
rm build/com/mivatix/app/R.java
J=$(echo build/*.jar build/*.x/classes.jar /usr/share/java/junit4.jar | tr ' ' :)
javac -d build/c -cp $J $(find src $C/java build -name *.java)
java -cp build/c:src/test/resources:$J org.junit.runner.JUnitCore com.mivatix.app.MainActivityTest
