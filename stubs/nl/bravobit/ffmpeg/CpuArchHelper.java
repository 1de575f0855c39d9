// Stand-in for the unserved library nl.bravobit:android-ffmpeg: maps the JVM's os.arch to a CpuArch.
package nl.bravobit.ffmpeg;

public class CpuArchHelper {

    public static CpuArch getCpuArch() {
        String arch = System.getProperty("os.arch", "").toLowerCase();
        if (arch.equals("x86_64") || arch.equals("amd64")) {
            return CpuArch.x86_64;
        }
        if (arch.equals("x86") || arch.matches("i[3-6]86")) {
            return CpuArch.x86;
        }
        if (arch.equals("arm64") || arch.equals("aarch64")) {
            return CpuArch.ARM64;
        }
        if (arch.startsWith("arm")) {
            return CpuArch.ARMv7;
        }
        return CpuArch.NONE;
    }
}
