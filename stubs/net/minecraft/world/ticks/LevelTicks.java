// Stand-in for the game's scheduled ticks of one kind (blocks or fluids): one pending tick per
// position and type, run in order of due time.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;

public class LevelTicks<T> {
    private final Map<Key<T>, Long> pending = new LinkedHashMap<>();

    private record Key<T>(BlockPos pos, T type) {
    }

    public void schedule(BlockPos pos, T type, long triggerTick) {
        pending.putIfAbsent(new Key<>(pos.immutable(), type), triggerTick);
    }

    public boolean hasScheduledTick(BlockPos pos, T type) {
        return pending.containsKey(new Key<>(pos.immutable(), type));
    }

    /** Runs, and removes, every tick due by the given game time. */
    public void tick(long gameTime, BiConsumer<BlockPos, T> runner) {
        List<Map.Entry<Key<T>, Long>> due = new ArrayList<>();
        for (Map.Entry<Key<T>, Long> e : pending.entrySet()) if (e.getValue() <= gameTime) due.add(e);
        // The sort is stable, so ticks due at the same time run in the order they were scheduled;
        // the game also orders them by priority.
        due.sort(Comparator.comparingLong(Map.Entry::getValue));
        for (Map.Entry<Key<T>, Long> e : due) {
            pending.remove(e.getKey());
            runner.accept(e.getKey().pos(), e.getKey().type());
        }
    }
}
