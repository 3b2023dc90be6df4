// Stand-in for the game's living entity: health that damage lowers (no armour or immunity frames).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = getMaxHealth();
    private DamageSource lastDamageSource;

    public LivingEntity(Level level) {
        super(level);
    }

    public float getMaxHealth() { return 20.0F; }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }

    /** Takes the damage; false when dead already or for no damage. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying() || amount <= 0.0F) return false;
        lastDamageSource = source;
        setHealth(health - amount);
        return true;
    }
}
