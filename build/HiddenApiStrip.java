import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Build step: Robolectric's android-all jar carries the platform's hidden instance method
 * Context.getUserId(), which the public SDK does not have and which App's static getUserId() would
 * clash with at compile time. This writes Context and ContextWrapper without it into the compile
 * output directory, for javac only; the pom deletes them again after compiling.
 * Usage: java -cp asm.jar HiddenApiStrip.java android-all.jar outDir
 */
public class HiddenApiStrip {
    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            for (String name : new String[] {"android/content/Context", "android/content/ContextWrapper"}) {
                ClassWriter writer = new ClassWriter(0);
                try (InputStream in = jar.getInputStream(jar.getEntry(name + ".class"))) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                        @Override
                        public MethodVisitor visitMethod(int access, String method, String desc, String signature, String[] exceptions) {
                            return method.equals("getUserId") && desc.equals("()I") ? null : super.visitMethod(access, method, desc, signature, exceptions);
                        }
                    }, 0);
                }
                Path out = Path.of(args[1], name + ".class");
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
