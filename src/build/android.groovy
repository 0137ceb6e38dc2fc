// Runs inside Maven (GMavenPlus). Bound variables: project, session, log, step (from the pom).
// step=prepare (phase generate-sources):
// 1. unpacks every AAR dependency into target/aars/<groupId>_<artifactId>/
// 2. swaps each resolved AAR artifact's file for its classes.jar (and marks it addedToClasspath),
//    so javac, kotlinc, kapt and surefire all see the classes (Maven itself never puts an AAR on a
//    class path)
// 3. runs Debian's aapt once over app res + every library res dir:
//    R.java for the app package and (--extra-packages) for every library package,
//    plus the binary resources apk that Robolectric loads
// 4. writes com/android/tools/test_config.properties (Robolectric's "build system API") into
//    target/test-classes
// 5. copies src/main/java and stubs/java, less the files listed in src/build/not-yet-built.txt, to
//    target/main-src (what kotlinc and javac compile), and that again to target/kapt-src WITHOUT the shipped generated-style files
//    (X_ViewBinding, X_MembersInjector, X_Factory, Module_ProvideYFactory, Dagger*...), so kapt
//    neither sees them as duplicates nor lets the processors clash with them
// step=dedupe (phase generate-resources, i.e. after kapt, before kotlinc/javac):
// 6. deletes every processor output whose class is shipped in src/main/java: the shipped copy wins
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import java.nio.file.Files
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Element
import java.nio.file.StandardCopyOption

def base     = project.basedir
def target   = new File(project.build.directory)
def testOut  = new File(project.build.testOutputDirectory)
def aarRoot  = new File(target, 'aars')
def props    = project.properties
def aapt     = props.getProperty('android.aapt', 'aapt')
def frameworkRes = props.getProperty('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes   = new File(base, 'src/main/res')
def assets   = new File(base, 'src/main/assets')
def rDir     = new File(target, 'generated-sources/r')
def haveTools = { ->
  def onPath = aapt.contains('/') ? new File(aapt).canExecute() : System.getenv('PATH').split(File.pathSeparator).any { new File(it, aapt).canExecute() }
  onPath && new File(frameworkRes).isFile()
}
def apk      = new File(target, 'resources.ap_')

def manifestPackage = { File f -> DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).documentElement.getAttribute('package') }
def unzip = { File zip, File dest, Closure<Boolean> want ->
  new ZipFile(zip).withCloseable { zf ->
    zf.entries().each { e ->
      if (e.isDirectory() || !want(e.name)) return
      def out = new File(dest, e.name)
      out.parentFile.mkdirs()
      out.withOutputStream { os -> zf.getInputStream(e).withCloseable { os << it } }
    }
  }
}
// aapt (v1) rejects things that newer library AARs (built by aapt2) contain in res/values*/:
//  - the short tag <id name="x"/>                      -> rewrite to <item type="id" name="x"/>
//  - the same <attr> twice in one <declare-styleable>  -> drop the repeats
//  - <attr name="android:x" format="..."/> in a styleable (aapt1: "already defined") -> drop format
//  - forward references "@id/x" in layouts before "@+id/x" is seen -> write "@+id/x"
def fixValuesForAapt1 = { File resDir ->
  int changed = 0
  resDir.listFiles()?.findAll { it.isDirectory() && it.name.startsWith('values') }?.each { vd ->
    vd.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
      def doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
      boolean dirty = false
      def kids = doc.documentElement.childNodes
      for (int i = 0; i < kids.length; i++) {
        def n = kids.item(i)
        if (!(n instanceof Element)) continue
        if (n.tagName == 'id') {
          def item = doc.renameNode(n, null, 'item') as Element
          item.setAttribute('type', 'id'); dirty = true
        } else if (n.tagName == 'declare-styleable') {
          def seen = [] as Set
          def attrs = n.getElementsByTagName('attr')
          def dups = []
          for (int j = 0; j < attrs.length; j++) {
            def at = attrs.item(j) as Element
            def name = at.getAttribute('name')
            if (!seen.add(name)) { dups << at; continue }
            if (name == 'android:lStar') { dups << at; continue }
            if (name.startsWith('android:') && at.hasAttribute('format')) { at.removeAttribute('format'); dirty = true }
          }
          dups.each { it.parentNode.removeChild(it) }
          if (dups) dirty = true
        }
      }
      if (dirty) {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f))
        changed++
      }
    }
  }
  resDir.listFiles()?.findAll { it.isDirectory() && !it.name.startsWith('values') }?.each { d ->
    d.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
      def t = f.getText('UTF-8')
      if (t.contains('"@id/') || t.contains('android:lStar=')) { f.setText(t.replace('"@id/', '"@+id/').replaceAll(/android:lStar="[^"]*"/, ''), 'UTF-8'); changed++ }
    }
  }
  changed
}


// Shipped generated-style sources: file name looks like a processor output AND it imports the
// processor runtime. Override the name pattern with -Dandroid.shippedGenerated=REGEX.
def kaptSrc  = new File(target, 'kapt-src')
def javaSrc  = new File(target, 'main-src')
def srcRoots = [new File(base, 'src/main/java'), new File(base, 'stubs/java')].findAll { it.isDirectory() }
// files that can't compile yet (their classes come with later issues): one list that only shrinks
def notYet = new File(base, 'src/build/not-yet-built.txt')
def left = notYet.isFile() ? notYet.readLines()*.trim().findAll { it && !it.startsWith('#') } as Set : [] as Set
def kaptOut  = new File(target, 'generated-sources/kapt/compile')
def namePattern = ~(props.getProperty('android.shippedGenerated') ?: /(Dagger\w+|[\w$]+_ViewBinding|\w+_MembersInjector|\w+_\w*Factory)\.java/)
def runtimeImport = ~/(?m)^import\s+(dagger\.internal\.|dagger\.MembersInjector|butterknife\.internal\.|butterknife\.Unbinder)/
def shippedGenerated = { ->
  def list = []
  javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    if (f.name ==~ namePattern && runtimeImport.matcher(f.getText('UTF-8')).find()) list << javaSrc.toPath().relativize(f.toPath()).toString()
  }
  list.sort()
}
if (step == 'prepare') {
// project.artifacts is in Maven's resolution order (pre-order of the dependency tree)
def aars = project.artifacts.findAll { it.type == 'aar' }
def libs = []   // [package, resDir] of main-scope AARs, in resolution order
aars.each { a ->
  def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
  def stamp = new File(dir, '.unpacked-' + a.version)
  if (!stamp.exists()) {
    dir.deleteDir(); dir.mkdirs()
    unzip(a.file, dir) { true }
    def res0 = new File(dir, 'res')
    if (res0.isDirectory()) { int c = fixValuesForAapt1(res0); if (c) log.info("android: rewrote ${c} values file(s) of ${a.artifactId} for aapt v1") }
    stamp.text = a.file.path
  }
  // Put the AAR's classes on Maven's class paths: point the resolved artifact at its classes.jar
  // and give it an artifact handler with addedToClasspath=true. Maven resolves dependencies once
  // per project build, so every later plugin (kapt, kotlinc, javac, surefire) sees the change, with
  // Maven's own scope rules (compile-scoped AARs on the compile path, test-scoped ones only on the
  // test path, runtime-scoped ones only at run time). kotlin-maven-plugin drops target/classes from
  // kapt's class path, so copying classes there does NOT work.
  def classesJar = new File(dir, 'classes.jar')
  def extraJars = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
  if (extraJars) {           // AAR with libs/*.jar: merge them into one jar
    def merged = new File(dir, 'classes-merged.jar')
    if (!merged.exists()) {
      def seen = [] as Set
      new java.util.zip.ZipOutputStream(new FileOutputStream(merged)).withCloseable { zos ->
        ([classesJar] + extraJars).each { j ->
          new ZipFile(j).withCloseable { zf -> zf.entries().each { e ->
            if (e.isDirectory() || !seen.add(e.name)) return
            zos.putNextEntry(new java.util.zip.ZipEntry(e.name)); zf.getInputStream(e).withCloseable { zos << it }; zos.closeEntry()
          } }
        }
      }
    }
    classesJar = merged
  }
  def handler = new org.apache.maven.artifact.handler.DefaultArtifactHandler('aar')
  handler.addedToClasspath = true
  handler.extension = 'jar'
  handler.language = 'java'
  a.artifactHandler = handler
  a.file = classesJar
  def testScoped = a.scope in ['test', 'provided']
  if (!testScoped) {
    def pkg = manifestPackage(new File(dir, 'AndroidManifest.xml'))
    def res = new File(dir, 'res')
    libs << [pkg: pkg, res: (res.isDirectory() && res.list().length > 0) ? res : null, id: "${a.groupId}:${a.artifactId}:${a.version}"]
  }
}
log.info("android: ${aars.size()} AARs unpacked; their classes.jar files are now on Maven's class paths")

// ---- Debian tools: install aapt + android-framework-res on first use (scripts/install-android-tools.sh)
if (step == 'prepare' && !haveTools()) {
  def installer = new File(base, 'scripts/install-android-tools.sh')
  log.warn("android: ${aapt} or ${frameworkRes} missing: running ${installer}")
  def ip = ['sh', installer.path].execute(); ip.consumeProcessOutput(System.out, System.err)
  if (ip.waitFor() != 0 || !haveTools())
    throw new org.apache.maven.plugin.MojoFailureException("android: need Debian packages aapt and android-framework-res (run ${installer} as root)")
}

// ---- aapt: R.java (app + library packages) and the resources apk
rDir.deleteDir(); rDir.mkdirs()
def appPkg = manifestPackage(manifest)
def extra = libs*.pkg.unique() - [appPkg]
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkRes, '-J', rDir.path, '-F', apk.path,
           '-S', appRes.path]
libs.findAll { it.res }.each { cmd += ['-S', it.res.path] }
if (assets.isDirectory()) cmd += ['-A', assets.path]
cmd += ['--extra-packages', extra.join(':')]
def shown = new StringBuilder(cmd[0] + ' ' + cmd[1])
for (int i = 2; i < cmd.size(); i++) { shown.append(cmd[i].startsWith('-') ? ' \\\n  ' : ' ').append(cmd[i]) }
new File(target, 'aapt-command.txt').text = shown.toString() + '\n'
log.info("android: running aapt with ${libs.count { it.res }} library res dirs, ${extra.size()} extra packages")
def proc = cmd.execute()
def sout = new StringBuffer(), serr = new StringBuffer()
proc.consumeProcessOutput(sout, serr)
def rc = proc.waitFor()
new File(target, 'aapt-output.txt').text = sout.toString() + serr.toString()
if (rc != 0) {
  throw new org.apache.maven.plugin.MojoFailureException("aapt failed (exit ${rc}); see target/aapt-command.txt and target/aapt-output.txt:\n" + serr.toString().readLines().take(40).join('\n'))
}
project.addCompileSourceRoot(rDir.path)

// ---- Robolectric build-system API: com/android/tools/test_config.properties
// Robolectric 4.18.1 (org.robolectric.internal.DefaultManifestFactory) reads exactly three keys:
// android_merged_manifest, android_resource_apk, android_custom_package. Assets come from the apk (aapt -A).
def cfg = new File(testOut, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
if ((session.userProperties.getProperty('android.skipTestConfig') ?: props.getProperty('android.skipTestConfig')) == 'true') {
  cfg.delete(); log.warn('android: NOT writing test_config.properties (experiment)')
} else {
  cfg.withWriter('UTF-8') { w ->
    def p = new Properties()
    p.setProperty('android_merged_manifest', manifest.absolutePath)
    p.setProperty('android_resource_apk', apk.absolutePath)
    p.setProperty('android_custom_package', appPkg)
    p.store(w, 'generated by src/build/android.groovy')
  }
}
log.info("android: R classes in ${rDir}, resources apk ${apk}, ${cfg}")

// ---- the built sources: src/main/java + stubs/java minus the not-yet-built list
javaSrc.deleteDir(); javaSrc.mkdirs()
srcRoots.each { root ->
  root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = root.toPath().relativize(f.toPath()).toString()
    if (rel in left) return
    def to = new File(javaSrc, rel); to.parentFile.mkdirs()
    Files.copy(f.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING)
  }
}
srcRoots.each { project.compileSourceRoots.remove(it.path) }
// ---- kapt input: the built sources minus the shipped generated-style files
def shipped = shippedGenerated()
kaptSrc.deleteDir(); kaptSrc.mkdirs()
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
  def rel = javaSrc.toPath().relativize(f.toPath()).toString()
  if (rel in shipped) return
  def to = new File(kaptSrc, rel); to.parentFile.mkdirs()
  Files.copy(f.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING)
}
// kapt also feeds every project compile source root to javac: hide src/main/java from it until
// the dedupe step puts it back (else: "duplicate class" for every Java file)
project.compileSourceRoots.remove(javaSrc.path)
new File(target, 'shipped-generated.txt').text = shipped.join('\n') + '\n'
log.info("android: kapt input ${kaptSrc} = src/main/java minus ${shipped.size()} shipped generated-style file(s): ${shipped}")
}

if (step == 'dedupe') {
  if (!project.compileSourceRoots.contains(javaSrc.path)) project.compileSourceRoots.add(0, javaSrc.path)
  def shipped = shippedGenerated()
  // move (not just delete) the processor's copies to target/processor-copies/ so they can be diffed
  def copies = new File(target, 'processor-copies'); copies.deleteDir()
  def replaced = shipped.findAll { rel ->
    def g = new File(kaptOut, rel)
    if (!g.exists()) return false
    def to = new File(copies, rel); to.parentFile.mkdirs()
    Files.move(g.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING)
    true
  }
  log.info("android: processor copies replaced by shipped sources (moved to ${copies}): ${replaced}")
  def notGenerated = shipped - replaced
  if (notGenerated) log.info("android: shipped generated-style files the processors did not (re)generate: ${notGenerated}")
}
