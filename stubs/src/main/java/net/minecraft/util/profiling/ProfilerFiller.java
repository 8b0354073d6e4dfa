// Stand-in for Minecraft 1.21.1 (not served here): the profiler a reload reports to; this one records nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {
    };
}
