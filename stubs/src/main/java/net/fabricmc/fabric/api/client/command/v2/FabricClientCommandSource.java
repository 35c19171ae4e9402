// Stand-in for Fabric API's FabricClientCommandSource: feedback and errors become chat lines.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public class FabricClientCommandSource {
    public void sendFeedback(class_2561 message) {
        class_310.method_1551().addChat(message.toString());
    }

    public void sendError(class_2561 message) {
        class_310.method_1551().addChat("§c" + message);
    }
}
