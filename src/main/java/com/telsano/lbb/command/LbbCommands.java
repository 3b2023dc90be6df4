/*
 * Registers an operator-only /lbb command that moves the executing player to the End, the Nether,
 * the Overworld or any named dimension. travel resolves the target level and asks destination for
 * a landing point, then teleports the player and reports the block coordinates. destination picks
 * a base column from the origin and target dimensions and probes rings of columns around it. It
 * uses findY to pick a height and safe and passable to test the floor, feet and head blocks. If
 * the dimension is not loaded or no spot is found, a failure message is sent and 0 is returned.
 */
package com.telsano.lbb.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class LbbCommands {

    /**
     * Largest ring distance in blocks; rings step by 4, so distances 0, 4, ..., 48 give 13 rings
     * and at most 1 + 12*8 = 97 probed columns.
     */
    private static final int SEARCH_RADIUS = 48;

    private LbbCommands() {}

    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Needs gamemaster permission; every branch ends in travel, and the dim branch takes the
        // target key from the parsed dimension argument.
        dispatcher.register(Commands.literal("lbb")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("end")
                        .executes(c -> travel(c.getSource(), Level.END)))
                .then(Commands.literal("nether")
                        .executes(c -> travel(c.getSource(), Level.NETHER)))
                .then(Commands.literal("overworld")
                        .executes(c -> travel(c.getSource(), Level.OVERWORLD)))
                .then(Commands.literal("dim")
                        .then(Commands.argument("dimension", DimensionArgument.dimension())
                                .executes(c -> travel(c.getSource(),
                                        DimensionArgument.getDimension(c, "dimension").dimension())))));
    }

    private static int travel(CommandSourceStack source, ResourceKey<Level> targetKey) throws CommandSyntaxException {
        // Throws CommandSyntaxException when the source is not a player, for example the server
        // console, so Brigadier reports a failure before any lookup.
        ServerPlayer player = source.getPlayerOrException();
        // Null when the server has no level for this key, for example a dimension that is not
        // present on this server.
        ServerLevel target = source.getServer().getLevel(targetKey);
        if (target == null) {
            source.sendFailure(Component.translatable("commands.lbb.travel.no_dimension", targetKey.identifier().toString()));
            return 0;
        }

        Vec3 dest = destination(player, target);
        if (dest == null) {
            source.sendFailure(Component.translatable("commands.lbb.travel.no_safe_spot"));
            return 0;
        }

        // An empty relative set makes x, y and z absolute, and the player's current yaw and pitch
        // are kept.
        player.teleportTo(target, dest.x, dest.y, dest.z, Set.of(),
                player.getYRot(), player.getXRot(), true);
        // Coordinates are floored only for the message; the final true also broadcasts the success
        // to other operators.
        source.sendSuccess(() -> Component.translatable("commands.lbb.travel.success",
                targetKey.identifier().toString(),
                String.valueOf((int) Math.floor(dest.x)),
                String.valueOf((int) Math.floor(dest.y)),
                String.valueOf((int) Math.floor(dest.z))), true);
        return 1;
    }

    private static Vec3 destination(ServerPlayer player, ServerLevel to) {
        Level from = player.level();
        int bx, bz;
        // Any trip into the End lands near column (0, 10), no matter where the player stands.
        if (to.dimension() == Level.END) {
            bx = 0;
            bz = 10;
        } else if (from.dimension() == Level.END) {
            // When leaving the End, the target's respawn position is used only if it lies in that
            // same dimension; otherwise the base is column (0, 0).
            BlockPos sp = to.getRespawnData().globalPos().dimension() == to.dimension()
                    ? to.getRespawnData().globalPos().pos()
                    : BlockPos.ZERO;
            bx = sp.getX();
            bz = sp.getZ();
        } else {
            // Otherwise the position is scaled by the ratio of the two coordinate scales, e.g.
            // Overworld (1) to Nether (8) gives 1/8, so x = 100 becomes floor(12.5) = 12.
            double ratio = from.dimensionType().coordinateScale() / to.dimensionType().coordinateScale();
            bx = (int) Math.floor(player.getX() * ratio);
            bz = (int) Math.floor(player.getZ() * ratio);
        }

        // Search outward in rings of 8 points around the base position
        for (int r = 0; r <= SEARCH_RADIUS; r += 4) {
            // Ring 0 is just the base column; every other ring samples 8 points at 45° steps.
            int samples = (r == 0) ? 1 : 8;
            for (int i = 0; i < samples; i++) {
                double a = i * Math.PI / 4.0;
                // Example for r = 4, i = 1: a = π/4 and 4·cos(a) ≈ 2.83 rounds to 3, so the probe
                // is (bx+3, bz+3); the first safe column in the nearest ring wins.
                int x = bx + (int) Math.round(Math.cos(a) * r);
                int z = bz + (int) Math.round(Math.sin(a) * r);
                int y = findY(to, x, z);
                if (y != Integer.MIN_VALUE) {
                    // The X and Z are centred in the block, and y is the feet level that findY
                    // proved safe.
                    return new Vec3(x + 0.5, y, z + 0.5);
                }
            }
        }
        // Reached only after all 97 columns fail, which travel turns into the no_safe_spot
        // message.
        return null;
    }

    // Returns Integer.MIN_VALUE when no safe standing spot exists in the column
    private static int findY(ServerLevel level, int x, int z) {
        // One mutable position is shared by every safe call in this column; each getBlockState
        // reads it right after it is set.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        if (level.dimensionType().hasCeiling()) {
            // The top is capped at 110 and kept 6 below the logical height, e.g. minY 0 and
            // logicalHeight 128 give min(110, 122) = 110; scanning downward returns the highest
            // safe spot under the ceiling, stopping at minY + 3.
            int top = Math.min(110, level.getMinY() + level.dimensionType().logicalHeight() - 6);
            for (int y = top; y > level.getMinY() + 2; y--) {
                if (safe(level, p, x, y, z)) return y;
            }
            return Integer.MIN_VALUE;
        }
        // In open-sky levels, only the spot just above the highest motion-blocking block is
        // tested, so a column topped by fluid fails because safe rejects a fluid floor.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        return safe(level, p, x, y, z) ? y : Integer.MIN_VALUE;
    }

    private static boolean safe(ServerLevel level, BlockPos.MutableBlockPos p, int x, int y, int z) {
        // The floor needs a collision shape and no fluid, and must not be a magma block.
        BlockState below = level.getBlockState(p.set(x, y - 1, z));
        if (below.getCollisionShape(level, p).isEmpty() || !below.getFluidState().isEmpty()
                || below.is(Blocks.MAGMA_BLOCK)) {
            return false;
        }
        BlockState feet = level.getBlockState(p.set(x, y, z));
        // Both the feet and head blocks must be passable for the player to stand there.
        if (!passable(feet, level, p)) return false;
        BlockState head = level.getBlockState(p.set(x, y + 1, z));
        return passable(head, level, p);
    }

    /**
     * Passable means no collision shape, no fluid and no block in the fire tag.
     */
    private static boolean passable(BlockState s, ServerLevel level, BlockPos pos) {
        return s.getCollisionShape(level, pos).isEmpty()
                && s.getFluidState().isEmpty()
                && !s.is(BlockTags.FIRE);
    }
}
