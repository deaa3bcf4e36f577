/*
 * Static helpers for M3G scene nodes: converting frames to milliseconds at 30 fps, moving a node
 * to a new parent, copying translations between a Transformable and a Vector3, and setting an
 * orientation from a rotation matrix. readTranslation and setOrientationFromQuaternion work
 * through static scratch storage shared by all calls.
 */
package com.alvazo.scene;

import com.alvazo.math.MathUtils;
import com.alvazo.math.Matrix3;
import com.alvazo.math.Vector3;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transformable;

public final class SceneUtil
{
  private static float[] translationBuffer = new float[3];
  private static Vector3 scratchVector = new Vector3();
  
  public static final float framesToMillis(float frames)
  {
    // At 30 frames per second, 30 frames gives 1000 ms and 15 frames gives 500 ms.
    return frames * 1000.0F / 30.0F;
  }
  
  public static final void moveToGroup(Node node, Group group)
  {
    if (node != null)
    {
      // M3G rejects adding a node that already has a parent, so the node is detached from its
      // current Group first; a null node is ignored.
      Group parent = (Group)node.getParent();
      int i;
      if (parent != null) {
        for (i = 0; i < parent.getChildCount(); i++) {
          if (node == parent.getChild(i)) {
            parent.removeChild(node);
          }
        }
      }
      group.addChild(node);
    }
  }
  
  public static final Vector3 readTranslation(Vector3 target, Transformable transformable)
  {
    // Goes through a shared buffer and returns target so the call can be chained.
    transformable.getTranslation(translationBuffer);
    target.set(translationBuffer[0], translationBuffer[1], translationBuffer[2]);
    return target;
  }
  
  public static final void writeTranslation(Transformable transformable, Vector3 translation)
  {
    transformable.setTranslation(translation.x, translation.y, translation.z);
  }
  
  // Converts the rotation matrix to a quaternion, then applies it as an axis-angle orientation.
  public static final void setOrientationFromQuaternion(Transformable transformable, Matrix3 matrix)
  {
    // For a pure rotation matrix these four values equal 4x², 4y², 4z² and 4w² of the unit
    // quaternion, and the largest one is chosen so the division never uses a near-zero component.
    // Then scale = 2·sqrt(max) = 4·|component|, and max / scale recovers that component. Example:
    // for the identity matrix traceW = 4 and scale = 4, giving w = 1 and x = y = z = 0.
    float traceX = matrix.m00 - matrix.m11 - matrix.m22 + 1.0F;
    float traceY = -matrix.m00 + matrix.m11 - matrix.m22 + 1.0F;
    float traceZ = -matrix.m00 - matrix.m11 + matrix.m22 + 1.0F;
    float traceW = matrix.m00 + matrix.m11 + matrix.m22 + 1.0F;
    
    float w = 1.0F;
    float x = 0.0F;
    float y = 0.0F;
    float z = 0.0F;
    float scale = 2.0F * (float)Math.sqrt(Math.max(traceX, Math.max(traceY, Math.max(traceZ, traceW))));
    if (traceX == Math.max(traceX, Math.max(traceY, Math.max(traceZ, traceW))))
    {
      x = Math.max(traceX, Math.max(traceY, Math.max(traceZ, traceW))) / scale;
      y = (matrix.m10 + matrix.m01) / scale;
      z = (matrix.m02 + matrix.m20) / scale;
      w = (matrix.m21 - matrix.m12) / scale;

    }
    else if (traceY == Math.max(traceX, Math.max(traceY, Math.max(traceZ, traceW))))
    {
      x = (matrix.m10 + matrix.m01) / scale;
      y = Math.max(traceX, Math.max(traceY, Math.max(traceZ, traceW))) / scale;
      z = (matrix.m21 + matrix.m12) / scale;
      w = (matrix.m02 - matrix.m20) / scale;
    }
    else if (traceZ == Math.max(traceX, Math.max(traceY, Math.max(traceZ, traceW))))
    {
      x = (matrix.m02 + matrix.m20) / scale;
      y = (matrix.m21 + matrix.m12) / scale;
      z = Math.max(traceX, Math.max(traceY, Math.max(traceZ, traceW))) / scale;
      w = (matrix.m10 - matrix.m01) / scale;
    }
    else if (traceW == Math.max(traceX, Math.max(traceY, Math.max(traceZ, traceW))))
    {
      w = Math.max(traceX, Math.max(traceY, Math.max(traceZ, traceW))) / scale;
      x = (matrix.m21 - matrix.m12) / scale;
      y = (matrix.m02 - matrix.m20) / scale;
      z = (matrix.m10 - matrix.m01) / scale;
    }
    // q and -q describe the same rotation; making w non-negative keeps the angle computed below
    // within 0 to 180 degrees.
    if (w < 0.0F)
    {
      w = -w;
      x = -x;
      y = -y;
      z = -z;
    }
    Vector3 axis = scratchVector;
    axis.set(0.0F, 0.0F, 0.0F);
    
    // w is passed through MathUtils.clamp with bounds -1 and 1 before acos, and the rotation angle
    // is twice the resulting half-angle.
    float angle = 2.0F * (float)MathUtils.acos(MathUtils.clamp(-1.0F, 1.0F, w));
    float rotation = 0.0F;
    // Near zero angle sin(angle/2) approaches 0 and the axis cannot be found, so the result is a
    // zero rotation about the z axis.
    if (Math.abs(angle) < 1.0E-05D)
    {
      rotation = 0.0F;
      
      axis.set(0.0F, 0.0F, 1.0F);
    }
    else
    {
      // Negating both the angle and the axis describes the same rotation as angle about (x, y, z)
      // / sin(angle/2).
      rotation = -angle;
      float sinHalf = (float)Math.sin(angle / 2.0F);
      axis.x = -x / sinHalf;
      axis.y = -y / sinHalf;
      axis.z = -z / sinHalf;
    }
    // setOrientation expects degrees, so radians are multiplied by 180/π; for example π/2 becomes
    // 90.
    transformable.setOrientation((float)(rotation * 180.0F / 3.141592653589793D), axis.x, axis.y, axis.z);
  }
}
