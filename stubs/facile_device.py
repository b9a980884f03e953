#!/usr/bin/env python3
"""Stand-in for the FACILE module: not the device, a plain replacement that lets the program run.

It opens a pseudo-terminal in raw mode, links it under /dev with a name that jSSC lists,
and answers Modbus RTU functions 3, 6 and 16 at its slave address from a table of holding
registers. Registers keep what is written; register 0 is 5 and register 1 the firmware version.
A write to register 19 (digital output) sets or clears bit 0x20 of status register 4.
A write of 1 to register 2000 (restart) is answered at the old address; from then on the
stand-in answers at the address in the high byte of register 119.
A frame with a bad CRC or for another address gets no answer.

    python3 stubs/facile_device.py [--port /dev/ttyUSB90] [--firmware 1] [REG=VALUE ...]
"""
import argparse
import os
import pty
import select
import signal
import struct
import sys
import tty


def crc16(data):
    crc = 0xFFFF
    for b in data:
        crc ^= b
        for _ in range(8):
            crc = (crc >> 1) ^ 0xA001 if crc & 1 else crc >> 1
    return struct.pack('<H', crc)


class Device:
    def __init__(self, firmware, presets):
        self.address = 1
        self.regs = [0] * 65536
        self.regs[0] = 5
        self.regs[1] = firmware
        for reg, value in presets:
            self.regs[reg] = value & 0xFFFF

    def write(self, reg, values):
        self.regs[reg:reg + len(values)] = values
        print('write %d = %s' % (reg, ' '.join(str(v) for v in values)), flush=True)
        if reg <= 19 < reg + len(values):
            self.regs[4] = self.regs[4] | 0x20 if self.regs[19] else self.regs[4] & ~0x20
        if reg <= 2000 < reg + len(values) and self.regs[2000] == 1:
            return self.regs[119] >> 8
        return None

    def answer(self, frame):
        """Returns the reply to a request frame, or None when no reply is due."""
        if len(frame) < 4 or crc16(frame[:-2]) != frame[-2:] or frame[0] != self.address:
            return None
        func = frame[1]
        restart = None
        if func == 3 and len(frame) == 8:
            start, count = struct.unpack('>HH', frame[2:6])
            body = bytes([func, 2 * count]) + struct.pack('>%dH' % count, *self.regs[start:start + count])
        elif func == 6 and len(frame) == 8:
            reg, value = struct.unpack('>HH', frame[2:6])
            restart = self.write(reg, [value])
            body = frame[1:6]
        elif func == 16 and len(frame) == 9 + frame[6]:
            start, count = struct.unpack('>HH', frame[2:6])
            restart = self.write(start, list(struct.unpack('>%dH' % count, frame[7:7 + 2 * count])))
            body = frame[1:6]
        else:
            return None
        reply = bytes([self.address]) + body
        if restart is not None:
            self.address = restart
            print('restart at address %d' % restart, flush=True)
        return reply + crc16(reply)


def preset(text):
    reg, value = text.split('=')
    return int(reg, 0), int(value, 0)


def main():
    parser = argparse.ArgumentParser(description='Stand-in for the FACILE module on a pseudo-terminal')
    parser.add_argument('--port', default='/dev/ttyUSB90', help='name under which the port is linked')
    parser.add_argument('--firmware', type=int, default=1, help='firmware version in register 1')
    parser.add_argument('presets', nargs='*', type=preset, metavar='REG=VALUE', help='register presets')
    args = parser.parse_args()

    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    device = Device(args.firmware, args.presets)
    master, slave = pty.openpty()
    tty.setraw(slave)
    if os.path.lexists(args.port):
        os.remove(args.port)
    os.symlink(os.ttyname(slave), args.port)
    print('FACILE stand-in ready on %s' % args.port, flush=True)
    try:
        frame = b''
        while True:
            # a frame ends with a silence on the line
            if select.select([master], [], [], 0.02)[0]:
                frame += os.read(master, 1024)
            elif frame:
                reply = device.answer(frame)
                if reply:
                    os.write(master, reply)
                frame = b''
    except KeyboardInterrupt:
        pass
    finally:
        os.remove(args.port)


if __name__ == '__main__':
    main()
