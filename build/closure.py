#!/usr/bin/env python3
"""Finds the files that compile together: starting from every candidate source file, drops the
ones with errors (kotlinc, then javac, each repeated until clean) until the set is closed, and
writes it to build/included.txt. Needs app/target/generated-sources/aapt and the libs module installed (run
`mvn -B install -DskipTests` once)
(its class path is read from Maven; $CP_FILE may name a file that holds it instead).
usage: closure.py [--keep-going] [roots...]   (default roots: src/main/java stubs/java stubs/server/java)
"""
import glob, os, re, subprocess, sys, tempfile, collections

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
m2 = os.path.expanduser("~/.m2/repository/org/jetbrains")
kotlinc_cp = ":".join([
    m2 + "/kotlin/kotlin-compiler/1.9.22/kotlin-compiler-1.9.22.jar",
    m2 + "/kotlin/kotlin-stdlib/1.9.22/kotlin-stdlib-1.9.22.jar",
    m2 + "/kotlin/kotlin-script-runtime/1.9.22/kotlin-script-runtime-1.9.22.jar",
    m2 + "/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar",
    m2 + "/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar",
    m2 + "/annotations/13.0/annotations-13.0.jar"])
if os.environ.get("CP_FILE"):
    cp = open(os.environ["CP_FILE"]).read().strip()
else:
    subprocess.run(["mvn", "-q", "-B", "-o", "dependency:build-classpath", "-pl", "app",
                    "-DincludeScope=compile", "-Dmdep.outputFile=target/cp.txt"], check=True)
    cp = ":".join("libs/target/classes" if "ralmenix-libs" in e else e
                  for e in open("app/target/cp.txt").read().strip().split(":") if not e.endswith(".aar"))
gen = "app/target/generated-sources/aapt"
gen_files = [f for f in glob.glob(gen + "/**/*.java", recursive=True)]
roots = [a for a in sys.argv[1:] if not a.startswith("--")] or ["src/main/java", "stubs/java", "stubs/server/java"]
files = set()
for r in roots:
    for ext in ("java", "kt"):
        files.update(glob.glob(r + "/**/*." + ext, recursive=True))
excluded = {l.split()[0] for l in open("build/excluded.txt")} if os.path.exists("build/excluded.txt") else set()
files -= excluded
reasons = collections.OrderedDict()
err_re = re.compile(r"^([^: ]+\.(?:java|kt)):(\d+):(?:\d+:)? (?:error|e): (.*)")

def errors(output):
    bad = {}
    for line in output.splitlines():
        m = err_re.match(line)
        if m:
            rel = os.path.relpath(m.group(1), root)
            bad.setdefault(rel, "%s: %s" % (m.group(2), m.group(3)))
    return bad

def run_kotlin(out):
    kts = sorted(f for f in files if f.endswith(".kt"))
    if not kts:
        return {}, ""
    javas = sorted(f for f in files if f.endswith(".java")) + gen_files
    args = ["java", "-Xmx4g", "-cp", kotlinc_cp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
            "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-Xjvm-default=all-compatibility",
            "-Xnullability-annotations=@android.annotation:warn", "-nowarn", "-cp", cp, "-d", out] + [os.path.abspath(f) for f in kts + javas]
    p = subprocess.run(args, capture_output=True, text=True)
    return errors(p.stdout + p.stderr), (p.stdout + p.stderr) if p.returncode else ""

def run_java(kout, out):
    javas = sorted(f for f in files if f.endswith(".java"))
    args = ["javac", "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8",
            "-implicit:none", "-cp", cp + ":" + kout, "-d", out] + [os.path.abspath(f) for f in javas + gen_files]
    p = subprocess.run(args, capture_output=True, text=True)
    return errors(p.stdout + p.stderr), (p.stdout + p.stderr) if p.returncode else ""

with tempfile.TemporaryDirectory() as tmp:
    while True:
        changed = False
        while True:
            kout = tempfile.mkdtemp(dir=tmp)
            bad, out = run_kotlin(kout)
            bad = {f: r for f, r in bad.items() if f in files and f.endswith(".kt")}
            if not bad:
                if out:
                    print(out[-3000:]); sys.exit(1)
                break
            print("kotlin: dropping", len(bad), file=sys.stderr)
            for f, r in bad.items():
                files.discard(f); reasons[f] = r; changed = True
        while True:
            jout = tempfile.mkdtemp(dir=tmp)
            bad, out = run_java(kout, jout)
            bad = {f: r for f, r in bad.items() if f in files}
            if not bad:
                if out:
                    print(out[-3000:]); sys.exit(1)
                break
            print("java: dropping", len(bad), file=sys.stderr)
            for f, r in bad.items():
                files.discard(f); reasons[f] = r; changed = True
        if not changed:
            break
        if not any(f.endswith(".kt") for f in files):
            break

with open("build/included.txt", "w") as f:
    f.write("".join(x + "\n" for x in sorted(files)))
with open("/tmp/closure-reasons.txt", "w") as f:
    f.write("".join("%s\t%s\n" % (k, v) for k, v in sorted(reasons.items())))
print(len(files), "files compile;", len(reasons), "left out (reasons in /tmp/closure-reasons.txt)")
