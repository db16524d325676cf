/*
 * Draws a lit model that the user can spin by setting a pending angle. The angle fades each frame
 * and is folded into a kept rotation matrix. draw builds the model matrix from translation,
 * accumulated rotation and uniform scale, puts it in the camera's scene and passes the combined
 * matrix to the parent's draw. While the model is loading, auto-rotating or auto-resetting, draw
 * calls the parent's draw with no matrix instead. resetAll restores position, camera, scale and
 * angles from modelPosition.
 */
package com.obtania.obtania.framework3D;

import android.content.Context;
import android.opengl.Matrix;

public class ModelLightRenderer extends CoreLightRenderer
{

    private final float VELOCITY = 3;

    public float scaleFactor = 1;
    public float zoomFactor = 1;
    public boolean applyZoom = true;
    public boolean loadingModel = true;
    public boolean autoRotate = false;
    public boolean autoReset = false;
    // offset passed to the camera when it moves to the model position
    protected Vertex3D shiftPos = new Vertex3D(1.0F, 1.0F, 1.0F);
    private float angleX, angleY;    // pending rotation applied to the model
    private Vertex3D modelPosition;

    public ModelLightRenderer(Camera camera, Context context) throws CoreShaderCompileException
    {
        super(camera, context);
        angleX = 0;
        angleY = 0;
        // modelPosition is still null here, so the position and camera stay as the parent set
        // them.
        resetAll();
    }

    public void draw(float deltaTime)
    {
        if (applyZoom)
        {
            camera.setZoom(zoomFactor);
        }
        if (loadingModel || autoRotate || autoReset)
        {
            super.draw();
            return;
        }
        Matrix.setIdentityM(matrixModel, 0);
        Matrix.translateM(matrixModel, 0, coord_X, coord_Y, coord_Z);
        if (angleX != 0 || angleY != 0)
        {
            // Each frame the angle shrinks by a factor of 1 - 3·deltaTime, and the shrunk value is
            // the one applied: 10 degrees at a deltaTime of 0.016 becomes 9.52.
            angleX = angleX - angleX * deltaTime * VELOCITY;

            angleY = angleY - angleY * deltaTime * VELOCITY;
            rotateModel(angleX, angleY, deltaTime);
        }

        if (scaleFactor != 1)
        {
            Matrix.scaleM(matrixModel, 0, scaleFactor, scaleFactor, scaleFactor);
        }

        camera.putInScene(matrixModel);
        super.draw(camera.getMatrixModelViewProjection());
    }


    public void resetAll()
    {
        resetMatrixAccumulatedRotation();
        if(modelPosition != null) {
            this.coord_X = modelPosition.x;
            this.coord_Y = modelPosition.y;
            this.coord_Z = modelPosition.z;
        }

        resetCamera();
        scaleSize_X = 1;
        scaleSize_Y = 1;
        scaleSize_Z = 1;
        angleX = 0;
        angleY = 0;
        scaleFactor = 1;
        zoomFactor = 1;
        angleInDegrees = 0;
    }

    public void resetCamera()
    {
        if (modelPosition != null) {
            camera.moveTo(modelPosition, shiftPos);
        }

    }

    /**
     * The new step turns about X by angleY and about Y by angleX. It is multiplied onto the left
     * of the accumulated rotation, and the result is then applied after the translation already in
     * matrixModel. The temporary matrix is needed because multiplyMM must not write over its own
     * inputs.
     */
    public float[] rotateModel(float angleX, float angleY, float deltaTime)
    {
        final float[] tempMatrix4 = new float[16];
        float[] rotationMatrix = new float[16];
        Matrix.setIdentityM(rotationMatrix, 0);
        if (angleY != 0)
        {
            Matrix.rotateM(rotationMatrix, 0, angleY, 1, 0, 0);
        }
        if (angleX != 0)
        {
            Matrix.rotateM(rotationMatrix, 0, angleX, 0, 1, 0);
        }
        Matrix.multiplyMM(tempMatrix4, 0, rotationMatrix, 0, matrixAccumulatedRotation, 0);
        System.arraycopy(tempMatrix4, 0, matrixAccumulatedRotation, 0, 16);

        Matrix.multiplyMM(tempMatrix4, 0, matrixModel, 0, matrixAccumulatedRotation, 0);
        System.arraycopy(tempMatrix4, 0, matrixModel, 0, 16);
        return matrixModel;
    }

    public void setAngleX(float angleX)
    {
        this.angleX = angleX;
    }

    public void setAngleY(float angleY)
    {
        this.angleY = angleY;
    }

    /**
     * A null shiftPos keeps the previous camera offset.
     */
    public void setModelPosition(Vertex3D modelPosition, Vertex3D shiftPos) {
        this.modelPosition = modelPosition;
        if(shiftPos != null) {
            this.shiftPos = shiftPos;
        }
        resetAll();
    }


}
