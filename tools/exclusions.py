#!/usr/bin/env python3
"""Writes the exclusion list of pom.xml anew: every file of src/main/java that doesn't compile, once
the files that fail are left out, again and again until the rest compiles. Runs aapt for R as the
build does; needs `mvn initialize` to have run once (the AARs' classes in target/classes).
Run it after writing gaps: files that now compile leave the list."""
import glob, os, re, subprocess, tempfile

top = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
os.chdir(top)
work = tempfile.mkdtemp()
subprocess.run(["python3", "tools/public-ids.py"], check=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
                "-S", "src/main/res", "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", work,
                "--extra-packages", re.search(r"--extra-packages (\S+)\"", open("pom.xml").read()).group(1),
                "-F", work + "/r.ap_"], check=True)
subprocess.run(["mvn", "-q", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + work + "/cp"], check=True)
cp = open(work + "/cp").read().strip() + os.pathsep + "target/classes"
rs = glob.glob(work + "/**/R.java", recursive=True)
srcs = {s for s in glob.glob("src/main/java/**/*.java", recursive=True) + glob.glob("stubs/src/main/java/**/*.java", recursive=True)
        if not re.search(r"priritor/(live/|media/)?R\.java$", s)}
excluded = set()
while True:
    open(work + "/srcs", "w").write("\n".join(sorted(srcs - excluded) + rs))
    log = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-implicit:none", "-Xmaxerrs", "1000000",
                          "-d", work + "/out", "-cp", cp, "@" + work + "/srcs"], capture_output=True, text=True).stderr
    bad = set(re.findall(r"^(\S+\.java):\d+: error", log, re.M))
    if not bad:
        break
    excluded |= bad
names = sorted(e[len("src/main/java/"):] for e in excluded if e.startswith("src/main/java/"))
pom = open("pom.xml").read()
a = pom.index("            <!-- Files that don't compile yet")
b = pom.index("          </excludes>")
pom = pom[:a] + "            <!-- Files that don't compile yet (their gaps are still to be written) -->\n" + \
    "".join("            <exclude>%s</exclude>\n" % n for n in names) + pom[b:]
open("pom.xml", "w").write(pom)
print("%d files compile, %d excluded%s" % (len(srcs) - len(excluded), len(names),
      "; stand-ins that fail: " + " ".join(sorted(excluded - {"src/main/java/" + n for n in names})) if len(names) < len(excluded) else ""))
