/*
 * Loads the mod once before all tests. It then checks which lbb entries the built-in registries
 * hold and that the creative tab lists its items in a fixed order. lbb() narrows a registry to the
 * lbb namespace, so vanilla entries never count.
 */
package com.telsano.lbb.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.telsano.lbb.worldgen.density.LbbEndTerrain;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What loading the mod registers, and its creative tab. */
class RegistrationTest {

    @BeforeAll
    static void load() {
        // Runs once for the class; both tests read the registries it fills.
        ModLoader.load(Dist.CLIENT);
    }

    private static Set<String> lbb(Registry<?> registry) {
        // Keeps only the path, so results compare against bare names such as end_grass; a Set
        // drops any repeats.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("lbb")).map(Identifier::getPath)
                .collect(Collectors.toSet());
    }

    @Test
    void loadingRegistersEveryEntryUnderLbb() {
        // Blocks and items each number 28, the same count as the names in the tab list below.
        assertEquals(28, lbb(BuiltInRegistries.BLOCK).size());
        assertEquals(28, lbb(BuiltInRegistries.ITEM).size());
        assertEquals(Set.of("main"), lbb(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(Set.of("green_ash"), lbb(BuiltInRegistries.PARTICLE_TYPE));
        assertEquals(Set.of("end"), lbb(BuiltInRegistries.BIOME_SOURCE));
        // Set comparison ignores order, so only the names matter.
        assertEquals(Set.of("end_terrain", "end_patch_blend"), lbb(BuiltInRegistries.DENSITY_FUNCTION_TYPE));
        assertEquals(Set.of("citrine_geode", "geyser_cluster", "ember_vines", "azure_pool", "azure_crater_ring",
                "ethereal_mushroom", "ethereal_mushroom_wild", "azure_smooth", "azure_island"), lbb(BuiltInRegistries.FEATURE));
        // The holders are bound to what the registries hold.
        assertSame(ModBlocks.END_GRASS.get(), BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("lbb", "end_grass")));
        // Identity, not equality: the class's codec constant must be the registered object itself.
        assertSame(LbbEndTerrain.MAP_CODEC,
                BuiltInRegistries.DENSITY_FUNCTION_TYPE.getValue(Identifier.fromNamespaceAndPath("lbb", "end_terrain")));
    }

    @Test
    void creativeTabHasTitleIconAndItemsInOrder() {
        CreativeModeTab tab = ModCreativeTabs.MAIN.get();
        assertEquals("LBB", tab.getDisplayName().getString());
        assertSame(ModItems.END_GRASS.get(), tab.getIconItem().getItem());
        // Fills the tab's item list, which getDisplayItems reads next.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        // A List comparison, so both the names and their order in the tab must match.
        assertEquals(List.of("end_grass", "end_fern", "end_flower", "end_rock", "end_rock_stairs", "end_rock_slab",
                "end_rock_wall", "end_rock_button", "end_rock_pressure_plate", "polished_end_rock", "polished_end_rock_stairs",
                "polished_end_rock_slab", "polished_end_rock_wall", "cracked_polished_end_rock",
                "cracked_polished_end_rock_stairs", "cracked_polished_end_rock_slab", "cracked_polished_end_rock_wall",
                "citrine_block", "budding_citrine", "small_citrine_bud", "medium_citrine_bud", "large_citrine_bud",
                "citrine_cluster", "citrine_shard", "geyser", "ember_vine", "ethereal_mushroom", "ethereal_mushroom_block"),
                tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());
    }
}
