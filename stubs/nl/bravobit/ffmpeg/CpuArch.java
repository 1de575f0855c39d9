// Stand-in for the unserved library nl.bravobit:android-ffmpeg: the CPU architectures the helper can report.
package nl.bravobit.ffmpeg;

public enum CpuArch {
    x86, x86_64, ARMv7, ARM64, NONE
}
