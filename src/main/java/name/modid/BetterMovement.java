/*
 * Common Fabric entry point whose initialisation only logs a greeting through a logger named by
 * its mod id.
 */
package name.modid;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BetterMovement implements ModInitializer {
    public static final String MOD_ID = "better-movement";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Hello Fabric world!");
    }
}
