/*
 * Acts as an HttpClient response handler: it writes the body of a 200 response to a fixed file
 * path and returns the status code. Responses with any other status, or without an entity, are not
 * written, but their code is still returned.
 */
package cn.ralvonex.http;

import java.io.FileOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * 
 * 对http请求返回的消息做处理接口
 * 
 */
public class FileDownloadHandler implements ResponseHandler<Integer> {
  
  /**
   * The target path is fixed at construction; each handled response overwrites this file rather
   * than appending to it.
   */
  private final String filePath;
  
  
    /* (non-Javadoc)
     * @see org.apache.http.client.ResponseHandler#handleResponse(org.apache.http.HttpResponse)
     */
    public Integer handleResponse(HttpResponse response)  {
        return saveResponse(response);
    }
    
    public FileDownloadHandler(String file) {
      filePath = file;
    }

    /**
     * 处理http返回请求，状态码为200时把内容写入文件
     * @param response http请求返回
     * @return http状态码
     */
    public Integer saveResponse(HttpResponse response){
        
      try {
        HttpEntity entity = response.getEntity();
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == 200 && entity !=null) {
          // The stream is closed in finally, so the file handle is released even if writeTo fails.
          FileOutputStream fos = new FileOutputStream(filePath);
          try {
            entity.writeTo(fos);
          } finally {
            fos.close();
          }
        }
        return statusCode;
      } catch (Throwable t) {
        // Any failure, including a checked IOException, is rethrown unchanged through the generic
        // cast, because handleResponse declares no checked exceptions.
        throw sneakyThrow(t);
      }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
    }
}
