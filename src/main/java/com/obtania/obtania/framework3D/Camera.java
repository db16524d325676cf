/*
 * Keeps the projection and view matrices for a perspective camera and combines them with per-model
 * matrices for drawing. The constructor sets the aspect ratio from the frustum size, places a
 * default eye and target, and builds projection, then view, then their product, in that order.
 * moveTo, setFov and setZoom each rebuild the combined view-projection. putInScene must be called
 * after them, with a model matrix, before getMatrixModelViewProjection returns a current result.
 * The arrays returned by the getters are the camera's own and are overwritten by the next call.
 */
package com.obtania.obtania.framework3D;

import android.opengl.Matrix;
import android.util.Log;

import com.obtania.obtania.core.log.ObtaniaLog;

// Para configurar la cam
public class Camera {
    /**
     * Near and far clip distances, in world units, shared by every perspective projection built in
     * this class.
     */
    private  float near= 0.7f;
    private  float far= 1000.0f;
    private  Vertex3D eyePosition;
    private  Vertex3D lookAt;
    public  float aspectRatio;

    private  final float FOV_DEFAULT = 58f;
    private  Vertex3D up;
    private Vertex3D shift;
    public  final float frustumWidth;
    public  final float frustumHeight;
    public  final float viewportWidth;
    public  final float viewportHeight;

    private float zoom =1;


    private float left;
    private float right;
    private float bottom=-1.0f;
    private float top=1.0f;

    protected float[] matrixProjection =new float[16];
    protected float[] matrixView  =new float[16];
    protected float[] matrixModelView  =new float[16];
    protected float[] matrixModelViewProjection  =new float[16];
    protected float[] matrixViewProjection  =new float[16];

    public Camera(float frustumWidth,float frustumHeight,float viewportWidth,float viewportHeight) {

        this.frustumWidth =frustumWidth;
        this.frustumHeight=frustumHeight;
        this.viewportWidth=viewportWidth;
        this.viewportHeight=viewportHeight;

        this.aspectRatio = frustumWidth / frustumHeight;// ancho / altura , (toda la proyección en el tamaño del frustum)


        eyePosition=new Vertex3D(0f,6.0f,10.0f);

        lookAt=new Vertex3D(0f,5f,-1f);

        up=new Vertex3D(0f,1f,0f);

        Log.d("Camera", "aspectRatio="+aspectRatio);


        // The projection and view must both exist before prepareMatrixViewProjection multiplies
        // them.
        setView3D(1f);
        setLookAt();
        prepareMatrixViewProjection();

    }

    // -- layout --

    /**
     * Para escenario 3D
     */
    private void setView3D(float distFar){
        left=-aspectRatio;
        right=aspectRatio;
        // distFar scales the default 58-degree field of view, so 1 keeps it at 58 degrees.
        Matrix.perspectiveM(matrixProjection,0,FOV_DEFAULT*distFar,aspectRatio,near,far);

    }

    // -- functions --

    public Vertex3D getEyePosition() {
        return eyePosition;
    }

    public Vertex3D getLookAt() {
        return lookAt;
    }

    public float[] getMatrixModelView(float[] matrixModel) {
        // Writes into a shared array, so a caller that keeps the result sees it change on the next
        // call.
        Matrix.multiplyMM(matrixModelView, 0, matrixView, 0, matrixModel, 0);

        return matrixModelView;
    }

    public float[] getMatrixModelViewProjection() {

        return matrixModelViewProjection;
    }


    public void moveTo(Vertex3D pos){
        moveTo( pos , new Vertex3D(1f,1f,1f));
    }
    public void moveTo(Vertex3D pos, Vertex3D shiftPos) {


        shift = shiftPos;

        // A zero shift component counts as no scaling on that axis
        float shiftX = shiftPos.x == 0 ? 1f : shiftPos.x;
        float shiftY = shiftPos.y == 0 ? 1f : shiftPos.y;
        float shiftZ = shiftPos.z == 0 ? 1f : shiftPos.z;

        // Each zero shift component is replaced by 1 before scaling. For pos (0,0,1) and shift
        // (0,1,2), this gives eye (0,0,18) and lookAt (0,0,14), with the camera looking down
        // negative z.
        eyePosition= new Vertex3D(pos.x*shiftX,pos.y*shiftY,(pos.z+8f)*shiftZ);

        lookAt = new Vertex3D(pos.x*shiftX,pos.y*shiftY,-(pos.z-8f)*shiftZ);
        setLookAt(eyePosition,lookAt);

        prepareMatrixViewProjection();
    }

    public void prepareMatrixViewProjection() {
        //Se aplica la matriz de proyección primero que la matriz de view
        Matrix.multiplyMM(matrixViewProjection,0,matrixProjection ,0,matrixView , 0);
    }




    /**
     * Uses whatever view-projection was last prepared, so it must follow any moveTo, setFov or
     * setZoom.
     */
    public void putInScene(float[] l) {
       // Se aplica el modelo a pintar
       // A la vista -proyección previa
        Matrix.multiplyMM(matrixModelViewProjection,0,matrixViewProjection , 0,l, 0);
        // matrizProyeccion X matrizVista X matrizModelo


    }

    public void setFov(float FOV) {



        Matrix.perspectiveM(matrixProjection,0,FOV,aspectRatio,near,far);
        prepareMatrixViewProjection();


    }

    public void setLookAt() {
        setLookAt(eyePosition,lookAt);
    }
    public void setLookAt(Vertex3D eye,Vertex3D look) {

            Matrix.setLookAtM(matrixView, 0, eye.x, eye.y, eye.z, look.x, look.y, look.z, up.x, up.y, up.z);


    }

    public void setZoom(float result) {

        zoom = result;
        // The field of view shrinks as result grows. For example, 2 gives 29 degrees, while a
        // result of 0 divides by zero.
        Matrix.perspectiveM(matrixProjection,0,FOV_DEFAULT* (1f/result),aspectRatio,near,far);
        prepareMatrixViewProjection();

    }

    public void setupCameraBackground(Vertex3D pos) {
        // background
        float distanceToPlane = eyePosition.distance(pos); //obtiene la distancia entra la camara de la cara frontal del fondo

        // Half the frustum height over the distance to the plane. For a height of 2 at distance
        // 17, this is about 0.0588.
        double tangAngleVertical = frustumHeight / (2*distanceToPlane); //2x por que son dos bordes a abarcar

        // Applies tan, not atan, to the ratio. In the example this gives about 0.1178.
        double FOVV = 2*Math.tan(tangAngleVertical);

        double magickNumber = Math.abs(FOVV);
        // Values below 1 are scaled by 11 before rounding up. In the example, 0.1178 becomes about
        // 1.295, then 2 after ceil, then 4.5 after adding 2.5.
        if(magickNumber < 1){
            magickNumber*=1.1;
            magickNumber = magickNumber * 10;
        }
        magickNumber = Math.ceil(magickNumber); // aproxima el numero
        magickNumber += 2.5;
        // Anything above 8 is brought back to about 8, so the value ends between 2.5 and 8 and the
        // new field of view between 52 and 57.5 degrees. The example gives 55.5.
        if(magickNumber > 8.0){
            magickNumber = (magickNumber *(8 / magickNumber) );
        }



        double  NEW_FOVD = 60.0-magickNumber;

        ObtaniaLog.log("Camera","vFOVaux="+FOVV+" NEW vFOV="+NEW_FOVD+" frustumHeight="+frustumHeight+" distance="+distanceToPlane+"");

        setFov((float)NEW_FOVD);



    }

    @Override
    public Camera clone() {

        // The clone keeps only the dimensions. moveTo adds 8 to the z of the current eye, and the
        // clone's projection is the constructor default rather than any field of view or zoom set
        // on this camera.
        Camera cam = new Camera( frustumWidth,frustumHeight,viewportWidth,viewportHeight);
        cam.moveTo(eyePosition);
        return cam;
    }
}
