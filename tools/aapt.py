#!/usr/bin/env python3
"""The resource step of the Maven build (phase generate-sources).

Unzips the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the class
path (target/classes, or target/test-classes for test AARs), compiles the libraries', the stand-ins'
(stubs/*/res) and the app's resources with Debian's aapt2, links them against framework-res.apk with
the ids of the kept src/main/java/com/dordarex/castro/R.java pinned (--stable-ids), writes the
libraries' R classes to target/generated-sources/r and Robolectric's test_config.properties.
Usage: aapt.py <project dir> <framework-res.apk>
"""
import os, re, shutil, subprocess, sys, zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
work = os.path.join(target, "aapt")
APP = "com.dordarex.castro"
STUB_PACKAGES = {"prettydialog": "libs.mjn.prettydialog", "places": "com.google.android.libraries.places"}
os.makedirs(work, exist_ok=True)


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(" ".join(cmd)[:2000] + "\n" + r.stdout + r.stderr)
        sys.exit(1)


def aars_in_pom_order():
    pom = open(os.path.join(base, "pom.xml")).read()
    for d in re.findall(r"<dependency>(.*?)</dependency>", pom, re.S):
        if "<type>aar</type>" not in d:
            continue
        a = re.search(r"<artifactId>(.*?)</artifactId>", d).group(1)
        v = re.search(r"<version>(.*?)</version>", d).group(1)
        scope = "test" if "<scope>test</scope>" in d else "compile"
        yield a, os.path.join(target, "aars", scope, "%s-%s.aar" % (a, v)), scope


def unpack(name, path, scope):
    out = os.path.join(work, "aars", name)
    stamp = os.path.join(out, ".stamp")
    if not (os.path.exists(stamp) and open(stamp).read() == path):
        shutil.rmtree(out, ignore_errors=True)
        zipfile.ZipFile(path).extractall(out)
        open(stamp, "w").write(path)
    classes = os.path.join(target, "test-classes" if scope == "test" else "classes")
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    refs = set()
    for j in jars:
        if os.path.exists(j):
            with zipfile.ZipFile(j) as z:
                z.extractall(classes)
                for n in z.namelist():
                    if n.endswith(".class"):
                        refs.update(m.decode() for m in re.findall(rb"L?([\w/$]+)/R\$", z.read(n)))
    manifest = open(os.path.join(out, "AndroidManifest.xml")).read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    return out, package, refs


def compile_res(res_dir, name):
    out = os.path.join(work, "compiled", name + ".zip")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    run(["aapt2", "compile", "--no-crunch", "--dir", res_dir, "-o", out])
    return out


def r_java_ids(path):
    ids, kind = {}, None
    for line in open(path):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"static int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind:
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


# 1. libraries: classes onto the class path, resources compiled, assets staged
assets = os.path.join(work, "assets")
shutil.rmtree(assets, ignore_errors=True)
os.makedirs(assets)
lib_zips, packages, refs = [], [], set()
for name, path, scope in aars_in_pom_order():
    out, package, r = unpack(name, path, scope)
    refs |= r
    if scope == "test":
        continue
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        z = os.path.join(work, "compiled", name + ".zip")
        if not os.path.exists(z):
            compile_res(res, name)
        lib_zips.append(z)
    packages.append(package)
    if os.path.isdir(os.path.join(out, "assets")):
        shutil.copytree(os.path.join(out, "assets"), assets, dirs_exist_ok=True)

# 2. stand-ins' resources, then the app's (the last -R wins)
for stub, package in STUB_PACKAGES.items():
    res = os.path.join(base, "stubs", stub, "res")
    if os.path.isdir(res):
        lib_zips.insert(0, compile_res(res, "stub-" + stub))
        packages.append(package)
app_res = os.path.join(base, "src", "main", "res")
app_zip = compile_res(app_res, "app") if os.path.isdir(app_res) else None
if os.path.isdir(os.path.join(base, "src", "main", "assets")):
    shutil.copytree(os.path.join(base, "src", "main", "assets"), assets, dirs_exist_ok=True)

# 3. stable ids from the kept R.java
kept_r = os.path.join(base, "src", "main", "java", *APP.split("."), "R.java")
kept = r_java_ids(kept_r)
with open(os.path.join(work, "stable-ids.txt"), "w") as f:
    for (kind, name), value in sorted(kept.items()):
        res_name = name.replace("_", ".") if kind == "style" else name
        f.write("%s:%s/%s = 0x%08x\n" % (APP, kind, res_name, value))

# 4. link; keep the R classes of the packages that code refers to
sources = subprocess.run(["grep", "-rhoE", r"[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\b", os.path.join(base, "src"),
                          os.path.join(base, "stubs")], capture_output=True, text=True).stdout.split()
wanted = {p for p in packages if p.replace(".", "/") in refs or p + ".R" in sources}
wanted |= set(STUB_PACKAGES.values()) & set(packages)
gen = os.path.join(work, "gen")
shutil.rmtree(gen, ignore_errors=True)
cmd = ["aapt2", "link", "-o", os.path.join(work, "resources.ap_"), "-I", framework,
       "--manifest", os.path.join(base, "src", "main", "AndroidManifest.xml"), "--auto-add-overlay",
       "--no-version-vectors", "--non-final-ids", "--java", gen, "-A", assets,
       "--stable-ids", os.path.join(work, "stable-ids.txt")]
for z in reversed(lib_zips):
    cmd += ["-R", z]
if app_zip:
    cmd += ["-R", app_zip]
if wanted:
    cmd += ["--extra-packages", ":".join(sorted(wanted))]
run(cmd)

# 5. the app's R stays the kept one: check that every id it names and the table holds agrees
made = r_java_ids(os.path.join(gen, *APP.split("."), "R.java"))
wrong = ["%s.%s: R.java 0x%08x, table 0x%08x" % (k[0], k[1], v, made[k]) for k, v in kept.items()
         if k in made and made[k] != v]
if wrong:
    sys.stderr.write("ids differ from R.java:\n" + "\n".join(wrong) + "\n")
    sys.exit(1)
os.remove(os.path.join(gen, *APP.split("."), "R.java"))
out = os.path.join(target, "generated-sources", "r")
shutil.rmtree(out, ignore_errors=True)
shutil.copytree(gen, out)

# 6. where Robolectric finds the manifest and the resources
props = os.path.join(target, "generated-test-resources", "robolectric", "com", "android", "tools")
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
    f.write("android_resource_apk=%s\n" % os.path.join(work, "resources.ap_"))
    f.write("android_custom_package=%s\n" % APP)
print("aapt: %d of %d R.java ids in the table, %d library R classes" %
      (sum(1 for k in kept if k in made), len(kept), len(wanted)))
