// Android build steps that plain Maven lacks, run at `initialize` by gmavenplus (see pom.xml):
// each AAR is unpacked to target/aar/ and its classes.jar put on the classpath, Debian's aapt
// writes R for the app and its libraries and the resource apk that Robolectric loads, and stubs/
// is added to the sources.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { artifact ->
    def dir = new File(target, "aar/${artifact.groupId}-${artifact.artifactId}")
    if (!dir.exists()) {
        def zip = new ZipFile(artifact.file)
        zip.entries().findAll { !it.directory }.each { entry ->
            def out = new File(dir, entry.name)
            out.parentFile.mkdirs()
            out.withOutputStream { it << zip.getInputStream(entry) }
        }
        zip.close()
        // aapt v1 does not know aapt2's <id name="x"/> shorthand
        new File(dir, 'res/values').listFiles()?.each { file ->
            file.text = file.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        }
    }
    artifact.file = new File(dir, 'classes.jar')
    artifact.artifactHandler = handler
    def res = new File(dir, 'res')
    def symbols = new File(dir, 'R.txt')
    if (res.exists()) resDirs << res.path
    if (res.exists() || (symbols.exists() && symbols.length() > 0)) {
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-I', project.properties['framework.res'],
               '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
resDirs.each { command += ['-S', it] }
command += ['--extra-packages', packages.join(':'), '-J', gen.path, '-F', new File(target, 'resources.ap_').path]
def process = new ProcessBuilder(command).directory(project.basedir).redirectErrorStream(true).start()
def output = process.inputStream.text
if (process.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n" + output)
}
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)
