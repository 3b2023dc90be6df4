// Stand-in for the game's block behaviour: the properties a block is built with, the hooks a block
// overrides, and the state base through which the level calls those hooks.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected abstract MapCodec<? extends Block> codec();

    /** A codec that builds the block from default properties. */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return MapCodec.of(json -> DataResult.success(factory.apply(Properties.of())));
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effectApplier, boolean isPrecise) {
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.isRandomlyTicking;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** A full cube; air has none. */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Air gets an empty shape here in the base class; in the game, the air block's own
        // override returns that.
        return properties.isAir ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    /** What a block is built with; the settings that nothing here reads are accepted and not kept. */
    public static class Properties {
        public ResourceKey<Block> id;
        boolean hasCollision = true, canOcclude = true, isRandomlyTicking, replaceable, isAir;
        OffsetType offsetType = OffsetType.NONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties mapColor(MapColor c) { return this; }
        public Properties strength(float destroy, float resistance) { return this; }
        public Properties strength(float both) { return this; }
        public Properties instabreak() { return this; }
        public Properties sound(SoundType s) { return this; }
        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties offsetType(OffsetType t) { offsetType = t; return this; }
        public Properties ignitedByLava() { return this; }
        public Properties pushReaction(PushReaction r) { return this; }
        public Properties requiresCorrectToolForDrops() { return this; }
        public Properties forceSolidOn() { return this; }
        public Properties instrument(NoteBlockInstrument i) { return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
    }

    /** How a block's model and shape shift inside its cell. */
    public enum OffsetType {
        NONE, XZ, XYZ
    }

    /** The state base: every call from the level reaches the block's hooks through a state. */
    public abstract static class BlockStateBase {
        private final Block owner;
        final Map<Property<?>, Comparable<?>> values;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = Map.copyOf(values);
        }

        protected abstract BlockState asState();

        public Block getBlock() { return owner; }

        public boolean is(Block block) { return owner == block; }

        public boolean is(TagKey<Block> tag) { return owner.isIn(tag); }

        public boolean isAir() { return owner.properties.isAir; }

        public boolean canOcclude() { return owner.properties.canOcclude; }

        public boolean canBeReplaced() { return owner.properties.replaceable; }

        public boolean isRandomlyTicking() { return owner.isRandomlyTicking(asState()); }

        public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(asState()); }

        public FluidState getFluidState() { return owner.getFluidState(asState()); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            return owner.getShape(asState(), level, pos, CollisionContext.empty());
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            return owner.getCollisionShape(asState(), level, pos, CollisionContext.empty());
        }

        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
            // Tests the outline shape; the game tests the block's support shape, so a block whose
            // outline and support differ can answer otherwise there.
            return getShape(level, pos).coversFace(face);
        }

        /** Occluding and a full cube. */
        public boolean isSolidRender() {
            // Only the very Shapes.block() instance counts, looked up with a null level; the game
            // caches whether the occlusion shape covers the full cube.
            return canOcclude() && getShape(null, BlockPos.ZERO) == Shapes.block();
        }

        /** The state's random shift inside its cell, fixed per position. */
        public Vec3 getOffset(BlockPos pos) {
            OffsetType type = owner.properties.offsetType;
            if (type == OffsetType.NONE) return Vec3.ZERO;
            // Y enters the hash here, so blocks stacked in one column shift differently; the game
            // hashes each column with Y taken as zero.
            long h = (pos.getX() * 3129871L) ^ (pos.getZ() * 116129781L) ^ pos.getY();
            h = h * h * 42317861L + h * 11L;
            double y = type == OffsetType.XYZ ? ((h >> 4 & 15L) / 15.0 - 1.0) * 0.2 : 0.0;
            return new Vec3(((h >> 16 & 15L) / 15.0 - 0.5) * 0.5, y, ((h >> 24 & 15L) / 15.0 - 0.5) * 0.5);
        }

        public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.randomTick(asState(), level, pos, random);
        }

        public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.tick(asState(), level, pos, random);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.onPlace(asState(), level, pos, oldState, movedByPiston);
        }

        public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier applier, boolean precise) {
            owner.entityInside(asState(), level, pos, entity, applier, precise);
        }

        public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T getValue(Property<T> property) {
            Comparable<?> v = values.get(property);
            if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
            return (T) v;
        }
    }
}
