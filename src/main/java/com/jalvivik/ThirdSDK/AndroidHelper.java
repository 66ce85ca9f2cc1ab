/*
 * A static bridge between the game activity and native code. Native code calls these methods for
 * device identifiers, the carrier type and the storage path, and to show a notice dialog or a
 * screenshot share. The activity forwards its lifecycle here. cocosActivity must be set before
 * onCreate, and glView before a screenshot. onCreate fixes the pay version, builds a wake lock and
 * initialises the payment singleton. onResume and onDestroy then resume or tear down the payment
 * singleton and acquire or release the lock. UI work goes through Handlers, which run it on the
 * looper of the thread that first loads this class.
 */
package com.jalvivik.ThirdSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalvivik.Granny.R;
import com.umeng.analytics.MobclickAgent;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AndroidHelper {
	
	/**
	 * Context for every system service, inflater, dialog and analytics call in this class.
	 */
	public static Activity cocosActivity;
	/**
	 * Its width and height size the pixel buffer and bitmaps in CaptureDrawFrame.
	 */
	public static GLSurfaceView glView;

	/**
	 * Nothing in this class assigns these identifiers, so the getters below return null until they
	 * are set from outside.
	 */
	public static String strUDID;
	public static String strUDID_new;
	public static String strUDID_new2;
	public static String strIMEI;
	
	/**
	 * Created in onCreate, which must run before onResume and onDestroy dereference wakeLock.
	 */
	static PowerManager powerManager = null;
    static PowerManager.WakeLock wakeLock = null;
    
    /**
     * Cleared at the end of CaptureDrawFrame, and never set to true here.
     */
    public static boolean s_bNeesTakeShot = false;

    public enum PayVersion {
    	VERSION_TENCENT,
    	VERSION_CMCC,
    	VERSION_CHINATELE,
    	VERSION_UNICOM,
    	VERSION_MOBILEMARKET,
    	VERSION_REKU
    }
    
    /**
     * Assigned only in onCreate, so getPayVersion returns null before that.
     */
    private static PayVersion m_PayVersion;
    
    public static PayVersion getPayVersion() {
    	return m_PayVersion;
    }

    // 通过Handler把调用转到主线程执行
    public static final int HANDLER_SHOW_TCWEIBO = 1;
    public static final int HANDLER_SHOW_SINAWIBO = 2;
    public static final int HANDLER_SHOW_FEEDBACK = 3;
    public static final int HANDLER_SHOW_ZXDIALOG = 4;
    /**
     * Runs share and feedback calls. The two weibo codes map to share targets 2 and 1, and any
     * other code is ignored, including HANDLER_SHOW_ZXDIALOG.
     */
    public static Handler ymHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what)
    		{
    		case HANDLER_SHOW_TCWEIBO:
    			IYouMeng.ShowShare( 2 );
    			break;
    		case HANDLER_SHOW_SINAWIBO:
    			IYouMeng.ShowShare( 1 );
    			break;
    		case HANDLER_SHOW_FEEDBACK:
    			IYouMeng.ShowFeedback();
    			break;
    		}
    	}
    };
    
    /**
     * Only HANDLER_SHOW_ZXDIALOG is handled, and it builds the dialog on this handler's thread.
     */
    public static Handler uiHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case HANDLER_SHOW_ZXDIALOG:
    			DoShowDialog();
    			break;
    		}
    	}
    };
    
    public static native boolean PauseGame();
    
    /**
     * Maps the SIM operator code to 1, 2 or 3 for three fixed groups of codes, and to 0 otherwise.
     * For example, "46001" returns 2, and an empty or unlisted code returns 0.
     */
    public static int getMobileType(Context context) {
    	int  intreturn = 0;
    	TelephonyManager systemService = (TelephonyManager)  context  .   
    	                    getSystemService(Context.TELEPHONY_SERVICE);      
    	           
    	String  iNumeric = systemService.getSimOperator();  
    	Log.e("GrannyCMCC", "iNumeric=" + iNumeric);
    	if (iNumeric.length() > 0) {  
	    	if (iNumeric.equals("46000") || iNumeric.equals("46002") || iNumeric.equals("46007")) {  
	    		Log.e("GrannyCMCC", "中国移动");
	    		intreturn = 1;
	    	} else if(iNumeric.equals("46001") || iNumeric.equals("46006"))
	    	{  
	    		Log.e("GrannyCMCC", "中国联通");
	    		intreturn = 2;
	    	} else if (iNumeric.equals("46003") || iNumeric.equals("46005")) {
	    		Log.e("GrannyCMCC", "中国电信");
	    		intreturn = 3;
	    	}else {
	    		Log.e("GrannyCMCC", "中国未知");
	    	}
    	}
    	else {
    		Log.e("GrannyCMCC", "未找到mama");
    	}
    	return intreturn;
    }

    /**
     * For callers that have no Context, this uses cocosActivity, which must already be set.
     */
    public static int sendMobileType() {
    	return getMobileType(cocosActivity);
    }
    
	public static void onCreate() {
		//TODO:在此设置支付方式
		m_PayVersion = PayVersion.VERSION_TENCENT;
		
		powerManager = (PowerManager) cocosActivity
				.getSystemService(Context.POWER_SERVICE);

        // The lock is not reference-counted, so a single release in onDestroy undoes any number of
        // acquires from onResume.
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "My Lock");     
        wakeLock.setReferenceCounted(false);
		
		if (m_PayVersion == PayVersion.VERSION_TENCENT) {
			// 初始化
			ITencent.Instance().InitState();
		}
		else if (m_PayVersion == PayVersion.VERSION_CMCC) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_CHINATELE) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_UNICOM) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_MOBILEMARKET) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_REKU) {
			
		}
		
		// Runs for every pay version, after the payment setup.
		IYouMeng.EnableTipFeedback();
	}

	/**
	 * Points the payment library at the current activity, then holds the wake lock and reports the
	 * resume to analytics.
	 */
	public static void onResume() {
		if (m_PayVersion == PayVersion.VERSION_TENCENT) {
	    	// 恢复
	    	ITencent.Instance().Resume();
		}
		else if (m_PayVersion == PayVersion.VERSION_CMCC) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_CHINATELE) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_UNICOM) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_MOBILEMARKET) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_REKU) {
			
		}
		
        wakeLock.acquire();
        MobclickAgent.onResume(cocosActivity);
	}

	public static void onDestroy() {
		if (m_PayVersion == PayVersion.VERSION_TENCENT) {
			// 生命周期结束
			ITencent.Instance().Destroy();
		}
		else if (m_PayVersion == PayVersion.VERSION_CMCC) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_CHINATELE) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_UNICOM) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_MOBILEMARKET) {
			
		}
		else if (m_PayVersion == PayVersion.VERSION_REKU) {
			
		}
		
        wakeLock.release();
	}
	
	/**
	 * Only analytics is told here; the wake lock stays held until onDestroy.
	 */
	public static void onPause() {
		MobclickAgent.onPause(cocosActivity);
	}

	public static String UDIDOld() {
		return strUDID;
	}
	
	/**
	 * UDID returns strUDID_new2 and UDIDOld2 returns strUDID_new, so the getter names do not
	 * follow the field order.
	 */
	public static String UDID() {
		return strUDID_new2;
	}

	public static String DeviceModel() {
		return Build.MODEL;
	}

	public static String UDIDOld2() {
		return strUDID_new;
	}

	public static String IMEI() {
		return strIMEI;
	}
	
	static boolean s_bChecked = false;
	public static void DoShowDialog() {
		// The flag is reset so that a tick from an earlier dialog does not carry over; the
		// listener then keeps it equal to the checkbox state.
		s_bChecked = false;
		
		LayoutInflater factory = LayoutInflater.from(cocosActivity);
		View ev = factory.inflate(R.layout.zxview, null);
		CheckBox cke = ev.findViewById(R.id.check_nevershow);
		cke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				s_bChecked = isChecked;
			}
			
		});
		
		// The positive button calls the native ZXUncheck only when the box was ticked. The
		// negative button ends the whole process.
		new AlertDialog.Builder(cocosActivity).setTitle("\u03f5\u0373\ufffd\ufffd\u02be").setView(ev).setPositiveButton("\u0237\ufffd\ufffd",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton) {
				if (s_bChecked) {
					ZXUncheck();
				}
			}
		})
		.setNegativeButton("\u0221\ufffd\ufffd",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton) {
				System.exit(0);
			}
		})
		.show();
		
	}
	
	/**
	 * Safe to call from any thread, since it only queues a message for uiHandler.
	 */
	public static void ShowZXDialog() {
		Log.e("wd", "ShowZXDialog");
		Message msg = uiHandler.obtainMessage(HANDLER_SHOW_ZXDIALOG);
		msg.sendToTarget();
	}
	
	private static native void ZXUncheck();

	public static String SDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	/**
	 * Must run on the GL thread while its context is current, because glReadPixels reads the bound
	 * framebuffer. For an 800x480 view, the buffer holds 384000 ints, one RGBA pixel each.
	 */
	public static void CaptureDrawFrame(GL10 gl) {
		int b[]=new int[AndroidHelper.glView.getWidth()*AndroidHelper.glView.getHeight()];
   	    IntBuffer ib=IntBuffer.wrap(b);
   	    ((Buffer) ib).position(0);
   	    gl.glReadPixels(0, 0, AndroidHelper.glView.getWidth(), AndroidHelper.glView.getHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
   	    // The RGBA bytes are read back as ARGB ints, which leaves red and blue exchanged. Drawing
   	    // through the matrix below swaps them back into a second bitmap.
   	    Bitmap glbitmap = Bitmap.createBitmap(b, AndroidHelper.glView.getWidth(), AndroidHelper.glView.getHeight(), Bitmap.Config.ARGB_4444);
   	    Paint paint = new Paint();  
        // 交换红蓝通道
        ColorMatrix cm = new ColorMatrix( new float[] {  
          0f, 0f, 1f, 0f, 0f,  
          0f, 1f, 0f, 0f, 0f,  
          1f, 0f, 0f, 0f, 0f,  
          0f, 0f, 0f, 1f, 0
          } );  
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter( cm );  
        paint.setColorFilter( cmcf );  
        Bitmap bitmap = Bitmap.createBitmap(AndroidHelper.glView.getWidth(), AndroidHelper.glView.getHeight(), Bitmap.Config.ARGB_4444);       
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(glbitmap, 0f, 0f, paint);
        // 上下翻转
        Matrix m = new Matrix();
        // GL rows start at the bottom, so a vertical mirror turns the image upright before it is
        // handed to IYouMeng for sharing.
        m.preScale(1, -1);
        IYouMeng.s_bmToSend = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);  
        
    	IYouMeng.DoShare();
    	s_bNeesTakeShot = false;
	}
}
