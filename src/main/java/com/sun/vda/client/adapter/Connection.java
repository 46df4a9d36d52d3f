/*
 * Opens one TCP socket per request to the request's host and port, writes the request text as
 * UTF-8 followed by a zero byte, and reads until the server closes the stream. The reply's exit
 * code is then checked. Any I/O failure becomes a ClientException with error_service_unreachable,
 * and a non-success exit code becomes a ClientException carrying that code. The socket is closed
 * in every case.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientException;
import com.sun.vda.client.api.ClientExitCode;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class Connection {
    public String execute(Request request) throws ClientException {

        String response = "error";
        Socket socket = null;
        try {
            socket = new Socket(request.getHost(), request.getPort());
            sendRequest(socket, request);
            response = readResponse(socket);
        } catch (IOException ex) {
            throw new ClientException(
                "error_service_unreachable",
                ex);
        } finally {
            // Close errors are ignored so they cannot replace the response or the exception
            // already thrown.
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception ex) {}
        }

        return response;
    }

    private void sendRequest(Socket socket, Request request) throws ClientException {

        BufferedOutputStream output = null;
        try {
            output = new BufferedOutputStream(socket.getOutputStream());
            output.write(request.toString().getBytes("UTF-8"));
            output.write(0); // marks the end of the request
            output.flush();
        } catch (IOException ex) {
            throw new ClientException(
                "error_service_unreachable",
                ex);
        }
    }

    private String readResponse(Socket socket) throws ClientException {
        String response = null;

        BufferedReader input = null;
        try {
            StringBuilder buffer = new StringBuilder();

            input = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), "UTF-8"));

            int data;
            // Reading to end of stream means the reply ends only when the server closes its side;
            // there is no length prefix or terminator.
            while ((data = input.read()) != -1) {
                buffer.append((char) data);
            }
            response = buffer.toString();

            // The whole reply text goes to ClientExitCode.decode, and anything but SUCCESS is
            // thrown, so callers only ever parse successful replies.
            ClientExitCode result = ClientExitCode.decode(response);
            if (!ClientExitCode.SUCCESS.equals(result)) {
                // This ClientException is not an IOException, so it passes the catch below
                // unchanged.
                throw new ClientException(result);
            }
        } catch (IOException ex) {
            throw new ClientException(
                "error_service_unreachable",
                ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioe) {}
            }
        }

        return response;
    }
}
