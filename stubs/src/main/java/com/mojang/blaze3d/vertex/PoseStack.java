// Stand-in for Mojang's PoseStack: the mod only passes it on, so it holds nothing.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
